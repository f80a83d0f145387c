package dev.vito.ageofleveling.system.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class KillRewardTest {
    @Test
    void killsGiveExperienceByTypeWithLevelUpsAndEssenceStonesAndLevelTenOpensTheClassChoice() {
        List<String> lines = new ArrayList<>(List.of("hold ageofleveling:steel_longsword", "tick"));
        kill(lines, "minecraft:zombie", 3);
        kill(lines, "minecraft:skeleton", 3);
        kill(lines, "ageofleveling:hopper", 4);
        // The Buryura has 360 health and 12 armor: the 11-damage longsword takes 7.2 a hit.
        kill(lines, "ageofleveling:buryura", 55);
        lines.addAll(List.of("key P", "shot status.png", "key ESCAPE",
                // Level 9 with 101 + 1835 of the 1942 XP it needs: one more zombie reaches level 10.
                "/aol level set 9", "/aol level add 1835"));
        kill(lines, "minecraft:zombie", 3);
        lines.add("shot hud.png");
        String output = GameSession.play(lines.toArray(String[]::new));

        for (int experience : new int[] {10, 12, 25, 850}) {
            assertTrue(output.contains("Player ganhou " + experience + " XP."), output);
        }
        assertTrue(output.matches("(?s).*\\[action bar] \\+[1-3] Essence Stone - Rank D \\(System Inventory\\).*"), output);
        assertTrue(output.matches("(?s).*\\[action bar] \\+([5-9]|10) Essence Stone - Rank C \\(System Inventory\\).*"), output);
        // 897 XP from level 1: 100, 255 and 441 buy levels 2 to 4, 101 of 650 stay; 3 x 5 stat points.
        String status = output.substring(0, output.indexOf("[chat] Level set to: 9"));
        assertEquals("101/650", Texts.after(status, "LEVEL"), output);
        assertEquals("15", Texts.after(status, "POINTS:"), output);
        assertTrue(Texts.lastShot(status).containsAll(List.of("SYSTEM", "LEVEL UP!")), output);
        assertTrue(output.indexOf("[screen] opened JobSelectionScreen") > output.indexOf("[chat] Added 1835 XP. Level: 9"), output);
    }

    private static void kill(List<String> lines, String type, int hits) {
        lines.add("spawn " + type + " 1.5 64 0.5");
        for (int i = 0; i < hits; i++) {
            lines.addAll(List.of("hit", "tick 10"));
        }
    }
}
