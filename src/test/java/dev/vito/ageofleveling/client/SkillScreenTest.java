/*
 * Walks the skill screen for a mage with skill points. Learning spends one point, equipping to
 * slot G shows the skill on the HUD beneath, and unequipping empties the slot again before the
 * passive list is opened.
 */
package dev.vito.ageofleveling.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class SkillScreenTest {
    @Test
    void listsCategoriesAndActiveAndPassiveSkillsAndEquipsToTheChosenSlotAndUnequips() {
        Path world = GameSession.newWorld();
        String output = GameSession.play(world, 4,
                "/aol job set mage", "/aol level add 30000", "key K", "shot " + world.resolve("skills.png"),
                // LEARN, EQUIP, then slot S2 [G] of the selector.
                "click 297 301", "tick 1", "click 389 301", "click 440 248", "tick 1", "shot " + world.resolve("equipped.png"),
                // UNEQUIP, then the PASSIVE list.
                "click 389 301", "tick 1", "click 430 81", "shot " + world.resolve("passive.png"));
        String skills = Texts.shot(output, world.resolve("skills.png"));
        String equipped = Texts.shot(output, world.resolve("equipped.png"));
        String passive = Texts.shot(output, world.resolve("passive.png"));
        assertTrue(Texts.lastShot(skills).containsAll(List.of("All Skills", "Offense", "Defense", "Utility", "Mobility", "Ultimate")), output);
        // The first active skill is drawn right after the PASSIVE tab label, so Arcane Bolt is the
        // first entry in the list.
        assertEquals("Arcane Bolt", Texts.after(skills, "PASSIVE"));
        assertEquals("3", Texts.after(skills, "SKILL POINTS"));
        // The HUD beneath shows the skill in slot G; the button now unequips it.
        assertEquals("Arcane", Texts.after(equipped, "G"));
        assertEquals("UNEQUIP", Texts.after(equipped, "LEARNED"));
        // Learning cost one point: the count was 3 before and is 2 after.
        assertEquals("2", Texts.after(equipped, "SKILL POINTS"));
        // After UNEQUIP slot G reads Empty, and the first entry of the passive list follows the
        // PASSIVE label.
        assertEquals("Empty", Texts.after(passive, "G"));
        assertEquals("Resistance Body", Texts.after(passive, "PASSIVE"));
    }
}
