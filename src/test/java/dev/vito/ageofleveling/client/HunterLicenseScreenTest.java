/*
 * Uses the hunter license item and reads the fields of the screen it opens.
 */
package dev.vito.ageofleveling.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class HunterLicenseScreenTest {
    @Test
    void showsRankNameClassLicenseNumberAndDungeonCounts() {
        Path world = GameSession.newWorld();
        // key use fires the item's use action, which sends the payload that opens the screen.
        String output = GameSession.play(world, 4, "/aol job set tanker", "hold ageofleveling:hunter_license", "key use",
                "shot " + world.resolve("license.png"));
        // The license number is only checked for being twelve digits; the other values are those
        // of a new player set to Tanker.
        assertTrue(Texts.after(output, "License No.").matches("\\d{12}"), output);
        assertEquals("E", Texts.after(output, "Rank:"));
        assertEquals("Player", Texts.after(output, "Name:"));
        assertEquals("Tanker", Texts.after(output, "Class:"));
        assertTrue(Texts.lastShot(output).containsAll(List.of("Rank SS: 0", "Rank D: 0", "Total: 0", "Raids: 0", "Red portals: 0")), output);
    }
}
