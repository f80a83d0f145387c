package dev.vito.ageofleveling.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class DungeonCommandTest {
    @Test
    void tpBuildsTheCaveWithItsMobsAndCloseSendsThePlayerBack() {
        // The walk goes through the rock above the rooms to within sight of every boss room.
        String output = GameSession.play("/aol dungeon close", "/aol dungeon tp insects", "punch 0 50 0", "shot cave.png",
                // A key used during a run that the command started opens no second gate over it.
                "hold ageofleveling:portal_key", "punch 0 67 14",
                "move 0.5 68 50", "move 0.5 100 50", "move 0 100 -100", "shot boss.png", "/aol dungeon close", "shot back.png");
        List<String> chat = GameSession.lines(output, "[chat] ");
        assertEquals(List.of("You are not inside the Insects Dungeon.", "Teleported to Insects Dungeon.",
                "The Insects Dungeon run has been cleared and closed.", "Closed current dungeon: Insects Dungeon"), chat, output);
        assertTrue(output.contains(" at [0, 67, 14]: field_5814"), output);
        // The cave world is empty until the command builds the cave.
        assertFalse(output.contains("[host] punched minecraft:air"), output);
        assertTrue(output.contains("sees ageofleveling:hopper \"Hopper\""), output);
        assertTrue(output.contains("sees ageofleveling:buryura \"Buryura\""), output);
        List<String> places = GameSession.lines(output, "[shot] player in ");
        assertTrue(places.get(0).startsWith("ageofleveling:mana_crystal_cave at 0.50 68.00 14.00"), output);
        assertTrue(places.get(2).startsWith("minecraft:overworld"), output);
    }
}
