/*
 * Opens each screen by key, by the shortcut icons on the status and skill screens, and the license
 * by both attack and use, then checks the order in which the screens opened.
 */
package dev.vito.ageofleveling.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.vito.ageofleveling.GameSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class ScreenKeysTest {
    @Test
    void keysAndShortcutIconsOpenTheScreensAndTheLicenseOpensFromAttackOrUse() {
        String output = GameSession.play(
                // From Status (icons at x 102): Inventory, Quests, Skills; from Skills (x 64): Status.
                "key P", "click 112 128", "click 112 154", "click 112 102", "click 74 40", "key ESCAPE",
                "key K", "key ESCAPE", "key I", "key ESCAPE", "key J", "key ESCAPE",
                "hold ageofleveling:hunter_license", "key attack", "key ESCAPE", "key use");
        // Keeps only the screen name, the text before the first space of each opened line.
        List<String> opened = GameSession.lines(output, "[screen] opened ").stream()
                .map(line -> line.substring(0, line.indexOf(' '))).toList();
        // Escape opens nothing, so the list holds one entry per key, icon click and license
        // action, ten in all.
        assertEquals(List.of("StatusScreen", "SystemInventoryScreen", "QuestScreen", "SkillScreen", "StatusScreen",
                "SkillScreen", "SystemInventoryScreen", "QuestScreen", "HunterLicenseScreen", "HunterLicenseScreen"), opened, output);
    }
}
