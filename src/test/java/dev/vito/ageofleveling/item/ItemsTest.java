/*
 * Checks the mod's items in play: the license's screen, the key's tooltip, the three creative
 * tabs, the spawn eggs, and the damage bows, shield and sword deal to a zombie, read from chat
 * lines, screenshots and host lines.
 */
package dev.vito.ageofleveling.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ItemsTest {
    /**
     * Captures the zombie's current health out of its 20 maximum from a screenshot line.
     */
    private static final Pattern ZOMBIE_HEALTH = Pattern.compile("sees minecraft:zombie .* health (\\S+)/20.0");

    @Test
    void theLicenseOpensItsScreenTheKeyExplainsItselfTheTabsListTheItemsAndTheEggsSpawnTheirMobs() {
        Path world = GameSession.newWorld();
        // The eggs are used on blocks at y 63, so the mobs appear on top of them at y 64.
        String output = GameSession.play(world, 4, "hold ageofleveling:hunter_license", "use", "key ESCAPE",
                "hold ageofleveling:portal_key", "tooltip", "creative",
                "hold ageofleveling:hopper_spawn_egg", "use 10 63 0", "hold ageofleveling:buryura_spawn_egg", "use 0 63 40",
                "hold ageofleveling:poisoned_toothed_giant_desert_centipede_spawn_egg", "use -40 63 0",
                "shot " + world.resolve("eggs.png"));

        // Using the license opens its screen, and ESCAPE closes it before the next item is held.
        assertTrue(output.contains("[screen] opened HunterLicenseScreen"), output);
        assertEquals(List.of("Portal Key", "Left-click a block to open the Insects Dungeon gate.", "Right-click also works as a backup.",
                "Specific key: Insects Dungeon"), GameSession.lines(output, "[tooltip] "), output);
        List<String> tabs = GameSession.lines(output, "[creative] ");
        // There are exactly three tabs: items, weapons from the dagger to the steel shield, and
        // spawn eggs in hopper, buryura, centipede order.
        assertEquals(3, tabs.size(), output);
        assertTrue(tabs.get(0).startsWith("Age of Leveling - Items: ageofleveling:hunter_license, ageofleveling:portal_key"), output);
        assertTrue(tabs.get(1).startsWith("Age of Leveling - Weapons: ageofleveling:dagger") && tabs.get(1).endsWith("ageofleveling:steel_shield"), output);
        assertEquals("Age of Leveling - Spawns: ageofleveling:hopper_spawn_egg, ageofleveling:buryura_spawn_egg, "
                + "ageofleveling:poisoned_toothed_giant_desert_centipede_spawn_egg", tabs.get(2), output);
        String eggs = Texts.shot(output, world.resolve("eggs.png"));
        // Each mob stands at the centre of the block above the one clicked: use 10 63 0 puts the
        // hopper at 10.5 64.0 0.5, and use -40 63 0 puts the centipede at -39.5.
        assertTrue(eggs.contains("sees ageofleveling:hopper \"Hopper\" at 10.5 64.0 0.5"), output);
        assertTrue(eggs.contains("sees ageofleveling:buryura \"Buryura\" at 0.5 64.0 40.5"), output);
        assertTrue(eggs.contains("sees ageofleveling:poisoned_toothed_giant_desert_centipede \"Poisoned-Toothed Giant Desert Centipede\" at -39.5 64.0 0.5"), output);
    }

    @Test
    void balancedBowsShootHarderArrowsAndWeaponsAndShieldsHitWithTheirDamage() {
        Path world = GameSession.newWorld();
        // The player faces south, where each zombie stands; the first zombie is gone before the second comes.
        String output = GameSession.play(world, 4, "spawn minecraft:zombie 0.5 64 4.5", "hold ageofleveling:bow", "use", "tick 5",
                "shot " + world.resolve("bow.png"), "/kill @e[type=minecraft:zombie]", "tick 25",
                "spawn minecraft:zombie 0.5 64 4.5", "hold ageofleveling:steel_bow", "use", "tick 5", "shot " + world.resolve("steel_bow.png"),
                "/kill @e[type=minecraft:zombie]", "tick 25",
                "spawn minecraft:zombie 2.5 64 0.5", "hit", "tick 11", "hold ageofleveling:steel_shield", "tick", "hit",
                "tick 11", "hold ageofleveling:sword", "tick", "hit");

        // A plain arrow at this speed deals 6 and would leave the zombie 14.1 behind its armor.
        double bow = zombieHealth(Texts.shot(output, world.resolve("bow.png")));
        // Health below 14.0 shows that the balanced bow's arrow hit harder than a plain one would.
        assertTrue(bow < 14.0, output);
        // The steel bow's zombie is a fresh one in the same spot, and it ends with less health
        // than the plain bow's zombie.
        assertTrue(zombieHealth(Texts.shot(output, world.resolve("steel_bow.png"))) < bow, output);
        // The hand deals 1, the steel shield 6 and the sword 7, each a little less for the zombie's armor.
        List<String> hits = GameSession.lines(output, "[host] hit minecraft:zombie, health ");
        // All three hits land on one zombie: 20.0 falls to 19.1, 13.2 and 6.3, losses of 0.9, 5.9
        // and 6.9 for hand, shield and sword.
        assertEquals(List.of("19.1/20.0", "13.2/20.0", "6.3/20.0"), hits, output);
    }

    private static double zombieHealth(String shot) {
        // Only the first zombie line in the shot is read; the earlier zombie was killed before
        // this one spawned.
        Matcher matcher = ZOMBIE_HEALTH.matcher(shot);
        assertTrue(matcher.find(), shot);
        return Double.parseDouble(matcher.group(1));
    }
}
