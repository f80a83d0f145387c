/*
 * Checks mana regeneration in two ways. Whole sessions read the MP the HUD shows at chosen shots,
 * and the last test calls the mana system directly on a fresh player record. Regeneration steps
 * every 20 game ticks, is capped by the Intelligence-based maximum and returns whether it changed
 * the mana; spending takes the full cost or nothing.
 */
package dev.vito.ageofleveling.system.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;
import dev.vito.ageofleveling.player.PlayerData;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ManaRegenerationTest {
    @Test
    void manaComesBackEveryTwentyTicksUpToTheMaximumAndTheHudShowsIt() {
        String output = GameSession.play("shot a.png", "tick 19", "shot b.png", "tick 1", "shot c.png", "tick 500", "shot d.png");
        // A new player holds 100 of 150 mana; Intelligence 10 brings back 1 + 10 / 10 = 2 a second.
        assertEquals("100/150", manaBefore(output, "b.png"));
        assertEquals("100/150", manaBefore(output, "c.png"));
        // Shot c comes 20 ticks in, after the first +2, so d's reading is 102. The 500 further
        // ticks give 25 more steps of 2, which the cap stops at 150, the last reading in the
        // output.
        assertEquals("102/150", manaBefore(output, "d.png"));
        assertEquals("150/150", Texts.after(output, "MP"), output);
    }

    @Test
    void manaSpentToExactlyZeroStaysAtZeroAndComesBackByTheRate() {
        List<String> lines = new ArrayList<>(List.of("/aol job set mage", "/aol level add 300000"));
        String[] skills = {"01_arcane_bolt", "02_mana_burst", "03_mystic_lance", "04_ether_chain", "05_star_shard"};
        for (String skill : skills) {
            lines.add("/aol skill add mage_offense_" + skill);
        }
        // Each card, EQUIP, then slots S1 to S5; Star Shard is on the card list scrolled down.
        lines.addAll(List.of("key K", "click 295 120", "click 389 301", "click 330 246", "click 450 120", "click 389 301",
                "click 436 246", "click 295 178", "click 389 301", "click 330 259", "click 450 178", "click 389 301",
                "click 436 259", "scroll 350 150 -3", "click 295 182", "click 389 301", "click 330 272", "key ESCAPE",
                "spawn minecraft:zombie 0.5 64 3.5",
                // 12 + 16 + 20 + 24 + 28 = the 100 MP a new player holds.
                "key R", "key G", "key V", "key X", "key C", "shot a.png", "tick 20", "shot b.png"));
        String output = GameSession.play(lines.toArray(String[]::new));
        // Shot a is taken right after the five casts, so b's reading is 0. The 20 ticks that
        // follow bring exactly one step of 2.
        assertEquals("0/150", manaBefore(output, "b.png"));
        assertEquals("2/150", Texts.after(output, "MP"), output);
    }

    @Test
    void regenerationStopsAtTheMaximumAndSpendingIsAllOrNothing() {
        PlayerData data = new PlayerData();
        // Intelligence 25: at most 100 + 25 * 5 = 225, and 1 + 25 / 10 = 3 a second.
        data.setIntelligence(25);
        data.setMana(223);
        // 223 + 3 would be 226, so the result is clipped to the 225 maximum and still counts as a
        // change. At 225 the next call changes nothing and returns false.
        assertTrue(ManaSystem.regenerate(data));
        assertEquals(225, data.getMana());
        assertFalse(ManaSystem.regenerate(data));

        // 226 is one more than the player holds, so nothing is taken; the later 200 leaves 25.
        assertFalse(ManaSystem.consumeMana(data, 226));
        assertEquals(225, data.getMana());
        assertTrue(ManaSystem.consumeMana(data, 200));
        assertEquals(25, data.getMana());
    }

    /**
     * Cuts the output at nextShot's line and reads the MP before the cut. The asserts hold only if
     * this is the last MP before the cut, so it is the previous shot's value: b.png gives a's
     * reading.
     */
    private static String manaBefore(String output, String nextShot) {
        return Texts.after(output.substring(0, output.indexOf("[shot] " + nextShot)), "MP");
    }
}
