/*
 * Checks that state written in one game run is read back by a second run on the same world folder.
 * Each test calls GameSession.play twice with one Path, so the second process starts from the
 * files the first one left behind.
 */
package dev.vito.ageofleveling;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class PersistenceTest {
    @Test
    void playerDataAndThePenaltyTimerSurviveARestart() throws IOException {
        Path world = GameSession.newWorld();
        String first = GameSession.play(world, 4, "/aol gold add 250", "/aol penalty start", "tick 40");
        assertTrue(first.contains("[chat] Gold: 250G"), first);

        // The file is read from disk after the first process has exited, so this checks what was
        // saved rather than what was held in memory.
        Path timers = world.resolve("ageofleveling").resolve("penalty_arena_timers.txt");
        assertTrue(Files.readString(timers).contains("|minecraft:overworld|"), first);

        String second = GameSession.play(world, 4, "tick 20", "/aol gold add 1", "shot hud.png");
        // 251 only follows if the 250 from the first run was loaded before the second run added 1.
        assertTrue(second.contains("[chat] Gold: 251G"), second);
        assertTrue(second.contains("[shot] player in ageofleveling:penalty_arena"), second);
    }

    @Test
    void theDungeonWithItsCaveAndTheHealthTheAttributesRaiseSurviveARestart() {
        Path world = GameSession.newWorld();
        // The cave is laid out from a random seed, so the player settles wherever its floor is.
        String first = GameSession.play(world, 4, "/aol reset confirm", "/aol dungeon tp insects",
                "/kill @e[type=ageofleveling:hopper]", "tick 20", "shot hud.png");
        assertTrue(Files.exists(world.resolve("ageofleveling").resolve("dungeon_timers.properties")));
        // The group captures the floor's y, which the cave's random layout decides; x and z are
        // fixed at 0.50 and 14.00, and health must be the full 40.
        Matcher place = Pattern.compile("player in ageofleveling:mana_crystal_cave at 0.50 (\\d+).00 14.00, health 40.0/40.0").matcher(first);
        assertTrue(place.find(), first);

        int feet = Integer.parseInt(place.group(1));
        // Entering again finds the run's own boss, and its death closes the run.
        String second = GameSession.play(world, 4, "/kill @e[type=ageofleveling:hopper]", "tick 20", "shot hud.png", "break 0 " + (feet - 1) + " 14",
                "/aol dungeon tp insects", "/kill @e[type=ageofleveling:buryura]");
        // The second run's shot must repeat the first run's exact text, so the player is back at
        // the same spot with the same health.
        assertTrue(second.contains("[shot] " + place.group()), second);
        assertTrue(second.contains("[host] broke minecraft:"), second);
        assertTrue(second.contains("[chat] Killed Buryura\n"), second);
        assertTrue(second.contains("[screen] opened DungeonClosureNotificationScreen"), second);
    }
}
