/*
 * Clicks each attribute's plus button on the status screen a different number of times and checks
 * that each attribute rose by exactly its own count.
 */
package dev.vito.ageofleveling.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import org.junit.jupiter.api.Test;

class AttributeIncreaseTest {
    @Test
    void eachPlusButtonSendsTheOrdinalOfItsOwnAttribute() {
        // The left column is STR (0), AGI (1), PER (4); the right column is VIT (2) and INT (3).
        String output = GameSession.play(
                "/aol job set fighter", "/aol level add 1000", "key P",
                "click 288 252", "click 288 273", "click 288 273", "click 442 231", "click 442 252", "click 442 252", "click 442 252",
                "shot status.png");
        // No STR click was made, so Strength stays at its base 10; AGI got 1 click, PER 2, VIT 1
        // and INT 3.
        assertEquals("10", Texts.after(output, "STR:"), output);
        assertEquals("11", Texts.after(output, "AGI:"));
        assertEquals("12", Texts.after(output, "PER:"));
        assertEquals("11", Texts.after(output, "VIT:"));
        assertEquals("13", Texts.after(output, "INT:"));
        // Vitality 11 gives 20 + 11 * 2 = 42 max health.
        assertEquals("20/42", Texts.after(output, "HP"));
    }
}
