package dev.vito.ageofleveling.system.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class PassiveSkillTest {
    @Test
    void learnedPassivesAreGivenEveryFortyTicksAndLapseWhenForgotten() {
        String output = GameSession.play(
                "/aol job set fighter", "/aol level add 8428", "key K",
                // The PASSIVE tab: Resistance Body and Iron Fist.
                "click 440 80", "click 317 131", "click 295 300", "click 456 131", "click 295 300", "key ESCAPE",
                "tick 39", "shot before.png", "tick 1", "shot after.png", "relog", "shot relogged.png",
                "spawn minecraft:zombie 2 64 0", "hit", "/aol skill remove resistance_body", "tick 100", "shot lapsed.png");

        // Health Boost adds 4 to the 40 of Vitality 10; Strength makes the punch 1 + 3, 3.94 after armor.
        assertTrue(output.contains("[chat] Skill learned: Iron Fist"), output);
        assertEquals("20.0/40.0", health(output, "before.png"));
        assertEquals("20.0/44.0", health(output, "after.png"));
        // The effect and its modifier are saved with the player, as the game saves them.
        assertEquals("20.0/44.0", health(output, "relogged.png"));
        assertTrue(output.contains("[host] hit minecraft:zombie, health 16.1/20.0"), output);
        assertTrue(health(output, "lapsed.png").endsWith("/40.0"), output);
    }

    /** The player's health as the shot into that file printed it. */
    private static String health(String output, String file) {
        Matcher health = Pattern.compile(Pattern.quote(file) + " \\(HUD\\)\n\\[shot] player in [^\n]*, health ([0-9./]+),").matcher(output);
        return health.find() ? health.group(1) : output;
    }
}
