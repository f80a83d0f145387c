package dev.vito.ageofleveling.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class PenaltyCommandTest {
    @Test
    void theArenaHoldsThePlayerForFiveMinutesThenSendsThemBackAndCloseEndsItEarly() {
        String output = GameSession.play("/aol penalty close", "move 5 64 7", "/aol penalty start", "tick 20",
                "punch 0 81 0", "punch 35 100 0", "shot arena.png", "move 33.5 82 0.5", "tick 6100", "shot back.png",
                "/aol penalty start", "/aol penalty close", "shot closed.png", "/aol penalty close");
        List<String> chat = GameSession.lines(output, "[chat] ");
        assertEquals("You are not inside an active penalty arena.", chat.get(0), output);
        assertEquals("You are not inside an active penalty arena.", chat.getLast(), output);
        assertTrue(chat.containsAll(List.of("Penalty arena forced.", "Penalty arena closed.")), output);
        // The arena is built in its own world, with waves of centipedes and the timer counting down.
        String arena = Texts.shot(output, Path.of("arena.png"));
        assertTrue(output.contains("[host] punched minecraft:lodestone at [0, 81, 0]"), output);
        assertTrue(output.contains("[host] punched minecraft:barrier at [35, 100, 0]"), output);
        assertEquals("04:59", Texts.after(arena, "PENALTY TIMER"), output);
        assertTrue(arena.split("sees ageofleveling:poisoned_toothed_giant_desert_centipede").length > 2, output);
        // Walking out of the arena is not possible.
        assertTrue(GameSession.lines(output, "[host] at ").get(1).startsWith("ageofleveling:penalty_arena"), output);
        assertTrue(output.contains("[screen] opened PenaltyCompletedScreen"), output);
        // Both the end of the five minutes and close take the player back to where they stood.
        List<String> places = GameSession.lines(output, "[shot] player in ");
        assertTrue(places.get(0).startsWith("ageofleveling:penalty_arena"), output);
        assertTrue(places.get(1).startsWith("minecraft:overworld at 5.00 64.00 7.00"), output);
        assertTrue(places.get(2).startsWith("minecraft:overworld at 5.00 64.00 7.00"), output);
    }

    @Test
    void aDuneDipInsideTheWallsIsStillInsideTheArena() {
        // The dunes dip to y 78 around (-9, -9), so the player's feet are at y 79 there.
        String kill = "/kill @e[type=ageofleveling:poisoned_toothed_giant_desert_centipede]";
        String output = GameSession.play("/aol penalty start", kill, "move -8.5 82 -8.5", kill, "move -8.5 79 -8.5");
        assertEquals("ageofleveling:penalty_arena -8.50 79.00 -8.50", GameSession.lines(output, "[host] at ").getLast(), output);
    }
}
