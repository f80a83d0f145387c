/*
 * Unlocks and equips titles in game sessions and checks their effects through the player line each
 * named shot prints. The first test kills the fifty zombies Zombie Killer needs, equips it from
 * the status screen and survives a lethal hurt. The second grants all titles and equips them one
 * at a time, each with its own jump, climb, feeding or death-blast check.
 */
package dev.vito.ageofleveling.system.title;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class TitlesTest {
    /**
     * Groups 1 to 3 are x, y and z, group 4 the current health and group 5 the food level.
     */
    private static final Pattern PLAYER = Pattern.compile("player in \\S+ at (\\S+) (\\S+) (\\S+), health (\\S+)/\\S+, food (\\d+)");
    /**
     * Reads the current health of a zombie seen in a shot, out of its 20 maximum.
     */
    private static final Pattern ZOMBIE_HEALTH = Pattern.compile("sees minecraft:zombie .* health (\\S+)/20.0");

    @Test
    void fiftyZombieKillsUnlockZombieKillerWhichTheStatusScreenEquipsAndWhichSavesFromDeath() {
        Path world = GameSession.newWorld();
        List<String> lines = new ArrayList<>(List.of("hold ageofleveling:steel_longsword", "tick"));
        for (int i = 0; i < 50; i++) {
            lines.addAll(List.of("spawn minecraft:zombie 2 64 0", "hit", "tick 11", "hit", "tick 11"));
            // i == 48 is the 49th pass, whose kill is already queued, so the title list is one
            // kill short.
            if (i == 48) {
                // The status screen's title list after 49 kills.
                lines.addAll(List.of("key P", "click 491 127", "shot " + world.resolve("49.png"), "key ESCAPE"));
            }
        }
        // click 374 164 picks the title from the list that click 491 127 opens, and the final hurt
        // of 100 lands with Zombie Killer equipped.
        lines.addAll(List.of("key P", "click 491 127", "shot " + world.resolve("50.png"), "click 374 164", "tick",
                "shot " + world.resolve("equipped.png"), "key ESCAPE", "spawn minecraft:zombie 2 64 0", "hurt 100"));
        String output = GameSession.play(world, 4, lines.toArray(String[]::new));

        assertFalse(Texts.lastShot(Texts.shot(output, world.resolve("49.png"))).contains("Zombie Killer"), output);
        assertTrue(Texts.lastShot(Texts.shot(output, world.resolve("50.png"))).contains("Zombie Killer"), output);
        assertEquals("Zombie Killer", Texts.after(Texts.shot(output, world.resolve("equipped.png")), "TITLE:"), output);
        // The hurt leaves the player at 5 of 40 instead of killing them.
        assertTrue(output.contains("[host] minecraft:zombie attacked: hurt, health 5.0/40.0"), output);
        assertFalse(output.contains("[chat] Player died"), output);
    }

    @Test
    void theOtherTitlesRaiseJumpsClimbWallsExplodeAtDeathAndFeed() {
        Path world = GameSession.newWorld();
        String output = GameSession.play(world, 4, "tick 5", "jump", "tick 4", "shot " + world.resolve("plain.png"),
                "/aol title add all", "/aol title equip slimekiller", "tick 20", "jump", "tick 4", "shot " + world.resolve("slime.png"),
                // A two-block wall just east of the player.
                "/aol title equip spiderkiller", "tick 20", "hold ageofleveling:mana_crystal 2", "use 1 63 0", "use 1 64 0",
                "move 0.7 64 0.5", "sneak on", "tick 10", "shot " + world.resolve("spider.png"), "sneak off",
                // Walking, and healing from food, leave the player hungry.
                "/aol title equip none", "move 300.5 64 0.5", "move 0.5 64 2.5", "shot " + world.resolve("hungry.png"),
                "/aol title equip skeletonkiller", "tick 300", "shot " + world.resolve("fed.png"),
                "/aol title equip creeperkiller", "spawn minecraft:zombie 2.5 64 2.5", "hurt 100", "shot " + world.resolve("creeper.png"));

        // With Slime Killer, the same jump measured 4 ticks in reaches more than half a block
        // higher than the plain one.
        assertTrue(y(output, world.resolve("slime.png")) > y(output, world.resolve("plain.png")) + 0.5, output);
        // Ten ticks of sneaking against the wall take the player above 64.5, which standing on the
        // ground at 64 cannot do.
        assertTrue(y(output, world.resolve("spider.png")) > 64.5, output);
        // The player dies and the blast hurts the zombie next to them.
        assertTrue(output.contains("[chat] Player died"), output);
        Matcher zombie = ZOMBIE_HEALTH.matcher(Texts.shot(output, world.resolve("creeper.png")));
        assertTrue(zombie.find() && Double.parseDouble(zombie.group(1)) < 20.0, output);
        // 300 ticks with Skeleton Killer raise the food level above what the walking left.
        assertTrue(player(output, world.resolve("fed.png"), 5) > player(output, world.resolve("hungry.png"), 5), output);
    }

    private static double y(String output, Path shot) {
        // Group 2 of the player pattern is the y coordinate.
        return player(output, shot, 2);
    }

    /** A value of the shot's player line: 1-3 the position, 4 the health, 5 the food. */
    private static double player(String output, Path shot, int group) {
        Matcher matcher = PLAYER.matcher(Texts.shot(output, shot));
        assertTrue(matcher.find(), output);
        return Double.parseDouble(matcher.group(group));
    }
}
