/*
 * Registers three creative tabs, one for general items, one for weapons and one for spawn eggs, as
 * static constants created when the class loads. ModItems.initialize causes that load by calling
 * initialize here. Each tab is built from an icon supplier, a title and an entries callback that
 * passes the entry list to one of the private add methods. Because of this, the icon and contents
 * are read only when those lambdas run, not at class load. Items come from ModItems and ModBlocks,
 * and spawn eggs come from ModGeckoEntities.
 */
package dev.vito.ageofleveling.registry;

import dev.vito.ageofleveling.AgeOfLeveling;
import dev.vito.ageofleveling.entity.gecko.ModGeckoEntities;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Age of Leveling - Creative Tabs
 */
public final class ModItemGroups {

    private static boolean initialized = false;

    /**
     * The id is ageofleveling:age_of_leveling; the other two tabs use their own paths ending in
     * _weapons and _spawns. The icon lambda reads ModItems.HUNTER_LICENSE only when an icon is
     * requested.
     */
    public static final class_1761 AGE_OF_LEVELING_ITEMS = class_2378.method_10230(
        class_7923.field_44687,
        class_2960.method_60655("ageofleveling", "age_of_leveling"),
        FabricItemGroup.builder()
            .method_47320(() -> new class_1799(ModItems.HUNTER_LICENSE))
            .method_47321(class_2561.method_43470("Age of Leveling - Items"))
            .method_47317((displayContext, entries) -> addItems(entries))
            .method_47324()
    );

    /**
     * The icon is STEEL_LONGSWORD, while the tab's contents come from addWeapons, which adds
     * fourteen entries.
     */
    public static final class_1761 AGE_OF_LEVELING_WEAPONS = class_2378.method_10230(
        class_7923.field_44687,
        class_2960.method_60655("ageofleveling", "age_of_leveling_weapons"),
        FabricItemGroup.builder()
            .method_47320(() -> new class_1799(ModItems.STEEL_LONGSWORD))
            .method_47321(class_2561.method_43470("Age of Leveling - Weapons"))
            .method_47317((displayContext, entries) -> addWeapons(entries))
            .method_47324()
    );

    public static final class_1761 AGE_OF_LEVELING_SPAWNS = class_2378.method_10230(
        class_7923.field_44687,
        class_2960.method_60655("ageofleveling", "age_of_leveling_spawns"),
        FabricItemGroup.builder()
            .method_47320(() -> new class_1799(ModGeckoEntities.BURYURA_SPAWN_EGG))
            .method_47321(class_2561.method_43470("Age of Leveling - Spawns"))
            .method_47317((displayContext, entries) -> addSpawns(entries))
            .method_47324()
    );

    private ModItemGroups() {}

    /**
     * The three tabs are already registered before this body runs, because a static method call
     * first runs the class's static initializers. The flag only limits the log line to one call.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;

        AgeOfLeveling.LOGGER.info("Age of Leveling creative tabs registered.");
    }

    /**
     * Entries go in the order they are added. The license and key come first, then the six essence
     * stones from rank S down to E, and last the mana crystal, whose item form ModBlocks
     * registered under the block's id.
     */
    private static void addItems(class_1761.class_7704 entries) {
        entries.method_45421(ModItems.HUNTER_LICENSE);
        entries.method_45421(ModItems.PORTAL_KEY);
        entries.method_45421(ModItems.ESSENCE_STONE_RANK_S);
        entries.method_45421(ModItems.ESSENCE_STONE_RANK_A);
        entries.method_45421(ModItems.ESSENCE_STONE_RANK_B);
        entries.method_45421(ModItems.ESSENCE_STONE_RANK_C);
        entries.method_45421(ModItems.ESSENCE_STONE_RANK_D);
        entries.method_45421(ModItems.ESSENCE_STONE_RANK_E);
        entries.method_45421(ModBlocks.MANA_CRYSTAL);
    }

    /**
     * The eight base weapons come first, then the six steel ones. The displayContext handed to
     * every callback is ignored, so each tab lists the same entries whatever the context.
     */
    private static void addWeapons(class_1761.class_7704 entries) {
        entries.method_45421(ModItems.DAGGER);
        entries.method_45421(ModItems.HATCHET);
        entries.method_45421(ModItems.ESSENCE_OF_MAGIC);
        entries.method_45421(ModItems.BOW);
        entries.method_45421(ModItems.SHIELD);
        entries.method_45421(ModItems.STAFF);
        entries.method_45421(ModItems.SWORD);
        entries.method_45421(ModItems.ANCIENT_GRIMOIRE);
        entries.method_45421(ModItems.STEEL_AXE);
        entries.method_45421(ModItems.STEEL_DAGGER);
        entries.method_45421(ModItems.STEEL_BOW);
        entries.method_45421(ModItems.STEEL_LONGSWORD);
        entries.method_45421(ModItems.STEEL_STAFF);
        entries.method_45421(ModItems.STEEL_SHIELD);
    }

    /**
     * The three spawn eggs are read from ModGeckoEntities fields each time this callback runs.
     */
    private static void addSpawns(class_1761.class_7704 entries) {
        entries.method_45421(ModGeckoEntities.HOPPER_SPAWN_EGG);
        entries.method_45421(ModGeckoEntities.BURYURA_SPAWN_EGG);
        entries.method_45421(ModGeckoEntities.POISONED_TOOTHED_GIANT_DESERT_CENTIPEDE_SPAWN_EGG);
    }
}
