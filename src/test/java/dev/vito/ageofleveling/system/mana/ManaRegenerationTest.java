package dev.vito.ageofleveling.system.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;
import dev.vito.ageofleveling.player.PlayerData;

import org.junit.jupiter.api.Test;

class ManaRegenerationTest {
    @Test
    void manaComesBackEveryTwentyTicksUpToTheMaximumAndTheHudShowsIt() {
        String output = GameSession.play("shot a.png", "tick 19", "shot b.png", "tick 1", "shot c.png", "tick 500", "shot d.png");
        // A new player holds 100 of 150 mana; Intelligence 10 brings back 1 + 10 / 10 = 2 a second.
        assertEquals("100/150", manaBefore(output, "b.png"));
        assertEquals("100/150", manaBefore(output, "c.png"));
        assertEquals("102/150", manaBefore(output, "d.png"));
        assertEquals("150/150", Texts.after(output, "MP"), output);
    }

    @Test
    void regenerationStopsAtTheMaximumAndSpendingIsAllOrNothing() {
        PlayerData data = new PlayerData();
        // Intelligence 25: at most 100 + 25 * 5 = 225, and 1 + 25 / 10 = 3 a second.
        data.setIntelligence(25);
        data.setMana(223);
        assertTrue(ManaSystem.regenerate(data));
        assertEquals(225, data.getMana());
        assertFalse(ManaSystem.regenerate(data));

        assertFalse(ManaSystem.consumeMana(data, 226));
        assertEquals(225, data.getMana());
        assertTrue(ManaSystem.consumeMana(data, 200));
        assertEquals(25, data.getMana());
    }

    private static String manaBefore(String output, String nextShot) {
        return Texts.after(output.substring(0, output.indexOf("[shot] " + nextShot)), "MP");
    }
}
