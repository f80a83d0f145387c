/*
 * Declares the mod's blocks as static constants that register themselves when the class first
 * loads. initialize exists to trigger that load and to log a line once.
 */
package dev.vito.ageofleveling.registry;

import dev.vito.ageofleveling.AgeOfLeveling;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * Age of Leveling - Blocks
 */
public final class ModBlocks {
    
    private static boolean initialized = false;

    // ==========================================
    // CRISTALS
    // ==========================================

    public static final class_2248 MANA_CRYSTAL = register(
        "mana_crystal",
        new class_2248(class_4970.class_2251.method_9637()
            .method_9629(1.2f, 4.0f)
            .method_22488()
            .method_9631(state -> 12)
            .method_9626(class_2498.field_27197))
    );

    /**
     * Registra o bloco no registry.
     */
    private static class_2248 register(String name, class_2248 block) {
        // The name is joined to the ageofleveling namespace, so "mana_crystal" becomes
        // ageofleveling:mana_crystal, and that one id is used in both registries below.
        class_2960 id = class_2960.method_60655("ageofleveling", name);
        
        class_2378.method_10230(class_7923.field_41175, id, block);
        // A class_1747 wrapping the block goes into field_41178, the same registry
        // ModItems.register uses for items, under the same id as the block; ModItemGroups later
        // adds MANA_CRYSTAL to its items tab.
        class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        
        return block;
    }

    private ModBlocks() {}

    /**
     * Inicializa blocos.
     */
    public static void initialize() {
        // The call that reaches this line has already loaded the class, so MANA_CRYSTAL is
        // registered by now; the flag only keeps the log line to the first call.
        if (initialized) {
            return;
        }
        initialized = true;
        
        AgeOfLeveling.LOGGER.info("Age of Leveling blocks registered.");
    }
}
