/*
 * Creates and registers the mod's items as static constants. The first use of the class, normally
 * the call to initialize, runs the field initializers in source order, and each one files its item
 * through register under an ageofleveling id. The two special items use their own item classes.
 * Most weapons pass their settings through WeaponAttributes.apply with two numbers, the two bows
 * use BalancedBowItem with one number, and the essence stones are plain items with default
 * settings. initialize then loads ModItemGroups, so the creative tabs that list these constants
 * are created after every item exists.
 */
package dev.vito.ageofleveling.registry;

import dev.vito.ageofleveling.AgeOfLeveling;
import dev.vito.ageofleveling.item.BalancedBowItem;
import dev.vito.ageofleveling.item.HunterLicenseItem;
import dev.vito.ageofleveling.item.PortalKeyItem;
import dev.vito.ageofleveling.item.WeaponAttributes;

import net.minecraft.class_1792;
import net.minecraft.class_1819;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Age of Leveling - Items
 */
public final class ModItems {

    /**
     * Only initialize reads this flag. It stops a repeated tab setup and log line, not a repeated
     * registration, because the constants are created once per class load anyway.
     */
    private static boolean initialized = false;

    // ==========================================
    // ITENS ESPECIAIS
    // ==========================================
    public static final class_1792 HUNTER_LICENSE = register(
        "hunter_license",
        new HunterLicenseItem(new class_1792.class_1793().method_7889(1))
    );

    public static final class_1792 PORTAL_KEY = register(
        "portal_key",
        new PortalKeyItem(new class_1792.class_1793().method_7889(1))
    );

    // ==========================================
    // ARMAS / FERRAMENTAS
    // ==========================================
    public static final class_1792 BOW = register(
        "bow",
        new BalancedBowItem(new class_1792.class_1793().method_7889(1).method_7895(384), 1.1d)
    );

    /**
     * Each WeaponAttributes.apply call takes the settings plus two numbers. Each steel weapon
     * raises the first number and lowers the second compared with its base weapon; for example,
     * DAGGER has 4.0 and 2.4, while STEEL_DAGGER has 6.0 and 2.2.
     */
    public static final class_1792 DAGGER = register(
        "dagger",
        new class_1792(WeaponAttributes.apply(
            new class_1792.class_1793().method_7889(1),
            4.0d,
            2.4d
        ))
    );

    public static final class_1792 ESSENCE_OF_MAGIC = register(
        "essence_of_magic",
        new class_1792(WeaponAttributes.apply(
            new class_1792.class_1793().method_7889(1),
            6.0d,
            1.8d
        ))
    );

    public static final class_1792 HATCHET = register(
        "hatchet",
        new class_1792(WeaponAttributes.apply(
            new class_1792.class_1793().method_7889(1),
            8.0d,
            1.2d
        ))
    );

    /**
     * Shields are built as class_1819, and their settings call method_7895 instead of method_7889.
     * STEEL_SHIELD doubles the 336 here to 672 and pairs it with 6.0 and 0.7 instead of 4.0 and
     * 0.8.
     */
    public static final class_1792 SHIELD = register(
        "shield",
        new class_1819(WeaponAttributes.apply(
            new class_1792.class_1793().method_7895(336),
            4.0d,
            0.8d
        ))
    );

    public static final class_1792 STAFF = register(
        "staff",
        new class_1792(WeaponAttributes.apply(
            new class_1792.class_1793().method_7889(1),
            5.0d,
            1.5d
        ))
    );

    public static final class_1792 SWORD = register(
        "sword",
        new class_1792(WeaponAttributes.apply(
            new class_1792.class_1793().method_7889(1),
            7.0d,
            1.6d
        ))
    );

    public static final class_1792 ANCIENT_GRIMOIRE = register(
        "ancient_grimoire",
        new class_1792(WeaponAttributes.apply(
            new class_1792.class_1793().method_7889(1),
            4.0d,
            2.0d
        ))
    );

    public static final class_1792 STEEL_AXE = register(
        "steel_axe",
        new class_1792(WeaponAttributes.apply(
            new class_1792.class_1793().method_7889(1),
            10.0d,
            1.0d
        ))
    );

    public static final class_1792 STEEL_DAGGER = register(
        "steel_dagger",
        new class_1792(WeaponAttributes.apply(
            new class_1792.class_1793().method_7889(1),
            6.0d,
            2.2d
        ))
    );

    /**
     * Neither bow goes through WeaponAttributes; each passes one number to BalancedBowItem, 1.1
     * for BOW and 1.35 here. Its method_7895 value is 576, which is 1.5 times BOW's 384.
     */
    public static final class_1792 STEEL_BOW = register(
        "steel_bow",
        new BalancedBowItem(new class_1792.class_1793().method_7889(1).method_7895(576), 1.35d)
    );

    /**
     * Measured against SWORD, this weapon has the widest gap in the file: the first number goes
     * from 7.0 to 11.0 and the second from 1.6 to 0.9, where the other steel upgrades add 2.0 and
     * drop at most 0.2.
     */
    public static final class_1792 STEEL_LONGSWORD = register(
        "steel_longsword",
        new class_1792(WeaponAttributes.apply(
            new class_1792.class_1793().method_7889(1),
            11.0d,
            0.9d
        ))
    );

    public static final class_1792 STEEL_STAFF = register(
        "steel_staff",
        new class_1792(WeaponAttributes.apply(
            new class_1792.class_1793().method_7889(1),
            7.0d,
            1.4d
        ))
    );

    public static final class_1792 STEEL_SHIELD = register(
        "steel_shield",
        new class_1819(WeaponAttributes.apply(
            new class_1792.class_1793().method_7895(672),
            6.0d,
            0.7d
        ))
    );

    // ==========================================
    // GEMAS
    // ==========================================
    public static final class_1792 ESSENCE_STONE_RANK_S = register(
        "essence_stone_rank_s",
        new class_1792(new class_1792.class_1793())
    );

    /**
     * The six essence stones, S through E, use default settings with no further calls, and
     * ModItemGroups lists them in that same order.
     */
    public static final class_1792 ESSENCE_STONE_RANK_A = register(
        "essence_stone_rank_a",
        new class_1792(new class_1792.class_1793())
    );

    public static final class_1792 ESSENCE_STONE_RANK_B = register(
        "essence_stone_rank_b",
        new class_1792(new class_1792.class_1793())
    );

    public static final class_1792 ESSENCE_STONE_RANK_C = register(
        "essence_stone_rank_c",
        new class_1792(new class_1792.class_1793())
    );

    public static final class_1792 ESSENCE_STONE_RANK_D = register(
        "essence_stone_rank_d",
        new class_1792(new class_1792.class_1793())
    );

    public static final class_1792 ESSENCE_STONE_RANK_E = register(
        "essence_stone_rank_e",
        new class_1792(new class_1792.class_1793())
    );


    /**
     * Registra o item no registry.
     */
    private static class_1792 register(String name, class_1792 item) {
        // Names are joined to the ageofleveling namespace, so "steel_bow" becomes
        // ageofleveling:steel_bow. The constant holds whatever method_10230 returns, not the
        // argument directly.
        class_2960 id = class_2960.method_60655("ageofleveling", name);
        return class_2378.method_10230(class_7923.field_41178, id, item);
    }

    private ModItems() {}

    /**
     * Inicializa itens e grupos de criativo.
     */
    public static void initialize() {
        // The call that reaches here has already loaded the class, so every item above is
        // registered. The flag makes any later call, such as the one CommandRegistry.initialize
        // makes, return at once.
        if (initialized) {
            return;
        }
        initialized = true;

        // Running this after class load means the tabs ModItemGroups builds are created only once
        // all the items they name exist.
        ModItemGroups.initialize();
        AgeOfLeveling.LOGGER.info("Age of Leveling release items registered.");
    }
}
