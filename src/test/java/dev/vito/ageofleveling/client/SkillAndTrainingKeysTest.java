/*
 * Learns Mana Burst and equips it to slot 6, then presses all six slot keys, of which only H holds
 * a skill. Checks the single cast, its mana and cooldown, and then the keypad plus animation.
 */
package dev.vito.ageofleveling.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class SkillAndTrainingKeysTest {
    @Test
    void eachSlotKeyCastsItsOwnSlotAndTheKeypadPlusPlaysTheSitUp() {
        Path world = GameSession.newWorld();
        String output = GameSession.play(world, 4, "/aol job set mage", "/aol level add 30000", "key K",
                // Mana Burst (the second card): LEARN, EQUIP, slot S6 [H].
                "click 450 125", "click 297 301", "tick 1", "click 389 301", "click 440 274", "tick 1", "key ESCAPE",
                "key R", "key G", "key V", "key X", "key C", "key H", "tick 5", "shot " + world.resolve("cast.png"),
                "key KP_ADD", "tick 1", "shot " + world.resolve("sit_up.png"));
        List<String> actionBar = GameSession.lines(output, "[action bar] ");
        // There are only two action bar lines, the equip message and one cast, so the five empty
        // slot keys showed nothing there.
        assertEquals(List.of("Skill equipped in slot 6: Mana Burst", "Mana Burst (-16 MP)"), actionBar, output);
        String cast = Texts.shot(output, world.resolve("cast.png"));
        assertTrue(Texts.after(cast, "MP").startsWith("84/"), output);
        List<String> bar = Texts.lastShot(cast);
        // After the slot key H the bar draws the skill's short name and then its remaining
        // cooldown in whole seconds.
        assertEquals("Mana", bar.get(bar.indexOf("H") + 1), output);
        assertTrue(bar.get(bar.indexOf("H") + 2).matches("\\d+s"), output);
        assertTrue(Texts.shot(output, world.resolve("sit_up.png")).contains("[shot] player Player plays [ageofleveling:sit_up]"), output);
    }
}
