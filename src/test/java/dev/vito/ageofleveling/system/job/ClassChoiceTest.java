/*
 * Drives the class screen through a session. The player reaches level 10 by experience, drops back
 * to 9 with the screen still open and tries Mage and the roll. They then pick Mage at 10, reset
 * the class and roll after a relog, and the chat and screen lines are checked in that order.
 */
package dev.vito.ageofleveling.system.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class ClassChoiceTest {
    @Test
    void theClassScreenChoosesOrRollsAClassOnlyFromLevelTen() {
        // From level 9, the 2000 experience covers the 1942 that level 9 costs, which brings level
        // 10.
        String output = GameSession.play(
                "/aol level set 9", "/aol level add 2000",
                // Back below level 10 with the screen still open: Mage and the roll are refused.
                "/aol level set 9", "click 229 150", "click 310 264", "tick",
                "/aol level set 10", "click 229 150", "tick",
                "/aol job reset", "relog", "click 310 264", "tick", "/aol skill info");
        List<String> chat = GameSession.lines(output, "[chat] ");

        // The window starts at the second "Level set to: 9", the one found after the XP line, and
        // ends at the level 10 line. It holds only what the clicks made below level 10.
        String below = output.substring(output.indexOf("[chat] Level set to: 9", output.indexOf("Added 2000 XP")),
                output.indexOf("[chat] Level set to: 10"));
        assertFalse(below.contains("Class set"), output);
        assertFalse(below.contains("[screen] closed"), output);

        // The Mage click at level 10 must give the very next chat line after the level change.
        assertEquals("Class set: Mage", chat.get(chat.indexOf("Level set to: 10") + 1), output);
        assertTrue(output.indexOf("[screen] closed JobSelectionScreen") > output.indexOf("[chat] Class set: Mage"), output);
        // Joining again without a class reopens the screen; the roll gives one of the six.
        String rolled = chat.get(chat.indexOf("Class reset to: None") + 1);
        assertTrue(rolled.matches("Class set: (Mage|Ranger|Tanker|Assassin|Fighter|Healer)"), output);
        assertTrue(chat.contains("Job: " + rolled.substring("Class set: ".length())), output);
    }
}
