/*
 * Sets the player to each class in turn within one session, learns a skill with fixed clicks on
 * the skill screen and casts it with R. It then searches the combined output for the cast on the
 * action bar and for its effect. The first test checks damage on a mob three blocks ahead; the
 * second checks that a drift skill's lifted gravity is back after a long relog.
 */
package dev.vito.ageofleveling.system.skill;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ClassFamilySkillsTest {
    /**
     * Each row holds the job id, the action-bar name of its first offense skill and the mob
     * spawned in front for it. Every class gets a different mob, so one mob's health line cannot
     * be read as another's.
     */
    private static final String[][] FAMILIES = {
            {"ranger", "Piercing Shot", "skeleton"},
            {"tanker", "Shield Slam", "creeper"}, {"assassin", "Backstab", "witch"},
            {"fighter", "Power Slash", "blaze"}, {"healer", "Holy Spark", "wither_skeleton"}};

    @Test
    void theFirstOffenseSkillOfEachClassHurtsTheMobInFront() {
        List<String> lines = new ArrayList<>(List.of("/aol level set 10", "/aol level add 400000"));
        for (String[] family : FAMILIES) {
            // The skill screen lists the class's own skills; the first is learned into slot 1.
            lines.addAll(List.of("/aol job set " + family[0], "key K", "click 295 300", "click 385 300", "click 334 246",
                    "key ESCAPE", "spawn minecraft:" + family[2] + " 0.5 64 3.5", "key R", "tick 40"));
        }
        lines.add("shot hud.png");
        String output = GameSession.play(lines.toArray(String[]::new));

        for (String[] family : FAMILIES) {
            assertTrue(output.contains("[action bar] " + family[1] + " (-12 MP)"), output);
            // find() takes the first sighting of that mob, whose current health must be below its
            // maximum for the single cast to have done damage.
            Matcher seen = Pattern.compile("sees minecraft:" + family[2] + " .*health ([0-9.]+)/([0-9.]+)").matcher(output);
            assertTrue(seen.find() && Double.parseDouble(seen.group(1)) < Double.parseDouble(seen.group(2)), family[0] + "\n" + output);
        }
    }

    @Test
    void aDriftThatRunsOutWhileThePlayerIsAwayGivesGravityBackOnReturn() {
        List<String> lines = new ArrayList<>(List.of("/aol level set 10", "/aol level add 400000"));
        for (String job : List.of("mage", "healer")) {
            // Mist Drift and Angel Drift are second on the Mobility tab; the flag the drift set is saved with the player.
            lines.addAll(List.of("/aol job set " + job, "key K", "click 170 256", "click 456 131", "click 295 300", "click 385 300",
                    "click 334 246", "key ESCAPE", "key R", "relog 700", "move 0.5 70 0.5", "tick 40", "shot " + job + ".png"));
        }
        String output = GameSession.play(lines.toArray(String[]::new));

        assertTrue(output.contains("[action bar] Mist Drift (-18 MP)") && output.contains("[action bar] Angel Drift (-18 MP)"), output);
        // Moved to y 70 and given 40 ticks, the player is back down at y 64.00, which happens only
        // if gravity acts on them again.
        assertTrue(output.contains("mage.png (HUD)\n[shot] player in minecraft:overworld at 0.50 64.00 "), output);
        assertTrue(output.contains("healer.png (HUD)\n[shot] player in minecraft:overworld at 0.50 64.00 "), output);
    }
}
