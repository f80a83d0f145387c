/*
 * Checks two kinds of mixin by their effects in play. The living-entity one is checked through a
 * fighter's punch on a zombie. The HUD ones are checked through which texts a screenshot shows,
 * first alone and then with the status screen open.
 */
package dev.vito.ageofleveling.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class MixinEffectTest {
    @Test
    void livingEntityMixinScalesThePlayersDamageAfterTheArmorStep() {
        // The large experience gain supplies the stat points that the clicks below spend.
        List<String> lines = new ArrayList<>(List.of("/aol job set fighter", "/aol level add 100000", "key P"));
        // Forty clicks on the STR plus button raise Strength from 10 to 50.
        lines.addAll(Collections.nCopies(40, "click 288 231"));
        lines.addAll(List.of("key ESCAPE", "spawn minecraft:zombie 2 64 0", "hit"));
        String output = GameSession.play(lines.toArray(String[]::new));
        // Strength 50: attack 1 + 40 * 0.25 = 11, less 1.6 % for the zombie's 2 armor = 10.824;
        // the mixin then multiplies by 1 + 40 * 0.0025 = 1.1, so 11.9 of the zombie's 20 go.
        assertTrue(output.contains("[host] hit minecraft:zombie, health 8.1/20.0"), output);
    }

    @Test
    void inGameHudMixinHidesTheVanillaBarsAndTheOverlayMixinDrawsTheHudBeneathScreens() {
        String output = GameSession.play("shot hud.png", "key P", "shot status.png");
        // The output before the screen opens holds only the plain HUD shot.
        String hud = output.substring(0, output.indexOf("[screen] opened"));
        List<String> hudTexts = Texts.lastShot(hud);
        // No vanilla "Health " text is drawn, while the mod's MP bar is.
        assertFalse(hudTexts.stream().anyMatch(text -> text.startsWith("Health ")), hud);
        assertTrue(hudTexts.contains("MP"), hud);

        List<String> screenTexts = Texts.lastShot(output);
        // With the screen open, HP is the first text and MP comes before STATUS, so the HUD is
        // drawn before the screen that covers it.
        assertEquals("HP", screenTexts.get(0), output);
        assertTrue(screenTexts.indexOf("MP") < screenTexts.indexOf("STATUS"), output);
    }
}
