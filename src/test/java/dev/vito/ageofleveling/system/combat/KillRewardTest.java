/*
 * Kills vanilla and custom mobs with a steel longsword and checks the experience each type pays
 * and the essence stones reported on the action bar.
 */
package dev.vito.ageofleveling.system.combat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class KillRewardTest {
    @Test
    void killsGiveExperienceByTypeAndTheHopperAndBuryuraGiveEssenceStones() {
        List<String> lines = new ArrayList<>(List.of("hold ageofleveling:steel_longsword", "tick"));
        kill(lines, "minecraft:zombie", 3);
        kill(lines, "minecraft:skeleton", 3);
        kill(lines, "ageofleveling:hopper", 4);
        // The Buryura has 360 health and 12 armor: the 11-damage longsword takes 7.2 a hit.
        kill(lines, "ageofleveling:buryura", 55);
        String output = GameSession.play(lines.toArray(String[]::new));

        // Zombie, skeleton, hopper and buryura pay 10, 12, 25 and 850 XP; each amount only has to
        // appear somewhere in the output, in any order.
        for (int experience : new int[] {10, 12, 25, 850}) {
            assertTrue(output.contains("Player ganhou " + experience + " XP."), output);
        }
        // The (?s) flag lets .* run across lines; one ranked drop must be 1 to 3 Rank D stones and
        // the other 5 to 10 Rank C.
        assertTrue(output.matches("(?s).*\\[action bar] \\+[1-3] Essence Stone - Rank D \\(System Inventory\\).*"), output);
        assertTrue(output.matches("(?s).*\\[action bar] \\+([5-9]|10) Essence Stone - Rank C \\(System Inventory\\).*"), output);
    }

    private static void kill(List<String> lines, String type, int hits) {
        // Every mob spawns at the same spot and is hit the given number of times, ten ticks apart.
        lines.add("spawn " + type + " 1.5 64 0.5");
        for (int i = 0; i < hits; i++) {
            lines.addAll(List.of("hit", "tick 10"));
        }
    }
}
