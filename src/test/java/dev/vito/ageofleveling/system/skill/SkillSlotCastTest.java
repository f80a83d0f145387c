package dev.vito.ageofleveling.system.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class SkillSlotCastTest {
    @Test
    void aLearnedSkillInASlotCostsManaStartsACooldownAndHitsTheMobInSight() {
        List<String> lines = new ArrayList<>(List.of(
                "/aol job set mage", "/aol level set 10", "key K",
                // Arcane Bolt with no skill point, then Mana Burst, which needs level 12.
                "click 295 300", "click 456 131", "click 295 300",
                // Level 10 reached by XP brings two skill points and 45 stat points.
                "/aol level set 1", "/aol level add 8428",
                "click 317 131", "click 295 300", "click 385 300", "click 334 246", "key ESCAPE", "key P"));
        lines.addAll(Collections.nCopies(40, "click 288 231"));
        lines.addAll(List.of("shot status.png", "key ESCAPE", "spawn minecraft:zombie 0.5 64 3.5", "key R", "tick 5", "shot hud.png", "key R"));
        // Recast each time the cooldown is over, at a new zombie, until the mana runs out.
        for (int i = 0; i < 14; i++) {
            lines.addAll(List.of("spawn minecraft:zombie 0.5 64 3.5", "tick 46", "key R"));
        }
        String output = GameSession.play(lines.toArray(String[]::new));
        List<String> actionBar = GameSession.lines(output, "[action bar] ");

        assertEquals(List.of("Not enough Skill Points.", "Insufficient level. Required: 12",
                "Skill equipped in slot 1: Arcane Bolt", "Arcane Bolt (-12 MP)", "Cooldown: 2s"), actionBar.subList(0, 5), output);
        assertTrue(output.contains("[chat] Skill learned: Arcane Bolt"), output);
        assertEquals("50", Texts.after(output.substring(0, output.indexOf("[shot] hud.png")), "STR:"), output);

        // The bolt is magical: Strength 50 leaves its 5 + 10 * 0.19 + 10 * 0.04 = 7.3 unscaled,
        // 7.18 after the zombie's armor.
        String hud = output.substring(0, output.indexOf("[action bar] Cooldown"));
        assertTrue(hud.matches("(?s).*sees minecraft:zombie [^\n]*, health 12\\.8/20\\.0\n.*"), output);
        assertEquals("88/150", Texts.after(hud, "MP"), output);

        int refused = actionBar.indexOf("Not enough Mana.");
        assertTrue(refused > 5 && actionBar.subList(5, refused).stream().allMatch("Arcane Bolt (-12 MP)"::equals), output);
    }
}
