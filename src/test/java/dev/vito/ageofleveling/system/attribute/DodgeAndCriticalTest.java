/*
 * Puts a fighter with capped dodge and critical stats against a warden. The test counts DODGE and
 * CRITICAL! action-bar lines and checks each punch's health loss in the host lines.
 */
package dev.vito.ageofleveling.system.attribute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class DodgeAndCriticalTest {
    /**
     * Captures the warden's health out of its 500 maximum after each punch.
     */
    private static final Pattern HIT = Pattern.compile("\\[host] hit minecraft:warden, health ([0-9.]+)/500.0");

    @Test
    void agilityDodgesSomeMobHitsAndPerceptionMakesSomeHitsCritical() {
        // Level 70 gives 345 points: Agility 144 and Perception 177 reach the 20 % dodge and 25 %
        // critical caps, Strength 50 makes a punch 11 * 1.1 = 12.1.
        List<String> lines = new ArrayList<>(List.of("/aol job set fighter", "/aol level add 906945", "key P"));
        // 134 clicks take Agility to 144, 167 take Perception to 177 and 40 take Strength to 50,
        // which spends 341 of the 345 points.
        lines.addAll(Collections.nCopies(134, "click 288 252"));
        lines.addAll(Collections.nCopies(167, "click 288 273"));
        lines.addAll(Collections.nCopies(40, "click 288 231"));
        lines.addAll(List.of("key ESCAPE", "spawn minecraft:warden 0.5 64 3"));
        // Forty hurt steps give the dodge roll forty chances; some, but not all, must come out as
        // DODGE.
        lines.addAll(Collections.nCopies(40, "hurt 2"));
        for (int i = 0; i < 30; i++) {
            lines.addAll(List.of("hit", "tick 10"));
        }
        String output = GameSession.play(lines.toArray(String[]::new));

        long dodges = GameSession.lines(output, "[action bar] ").stream().filter("DODGE"::equals).count();
        assertTrue(dodges > 0 && dodges < 40, output);
        long criticals = GameSession.lines(output, "[action bar] ").stream().filter("CRITICAL!"::equals).count();
        assertTrue(criticals > 0 && criticals < 30, output);

        // Every punch takes 12.1, or 1.5 times that when critical.
        Matcher hit = HIT.matcher(output);
        // Each hit is measured against the health the warden had before it, starting from the full
        // 500.
        double before = 500.0;
        int counted = 0;
        while (hit.find()) {
            double after = Double.parseDouble(hit.group(1));
            double taken = before - after;
            // The 0.11 margin allows for rounding in the printed health; 18.15 is 12.1 * 1.5.
            assertTrue(Math.abs(taken - 12.1) < 0.11 || Math.abs(taken - 18.15) < 0.11, output);
            counted += Math.abs(taken - 18.15) < 0.11 ? 1 : 0;
            before = after;
        }
        // The number of hits that lost the critical amount must match the CRITICAL! count exactly.
        assertEquals(criticals, counted, output);
    }
}
