/*
 * Registers three entity types and one spawn-egg item per type in static final fields, so all six
 * registrations run when the class is first initialized. initialize() forces that initialization;
 * only on its first call does it register each type's default attributes with
 * FabricDefaultAttributeRegistry and log a message. Java initializes static fields in declaration
 * order, and each egg reads its entity type, so the type fields must stay above the egg fields.
 */
package dev.vito.ageofleveling.entity.gecko;

import dev.vito.ageofleveling.AgeOfLeveling;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_1826;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ModGeckoEntities {

    /**
     * Set on the first initialize() call so that later calls return at once.
     */
    private static boolean initialized = false;

    /**
     * Each type is built from its constructor reference and class_1311.field_6302, with a float
     * pair, one more float, two ints and a name string that matches the registry path.
     */
    public static final class_1299<HopperEntity> HOPPER = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("ageofleveling", "hopper"),
            class_1299.class_1300.method_5903(HopperEntity::new, class_1311.field_6302)
                    .method_17687(1.35F, 0.90F)
                    .method_55687(0.55F)
                    .method_27299(8)
                    .method_27300(3)
                    .method_5905("hopper")
    );

    /**
     * Uses the same builder chain as HOPPER with 16.8F, 7.8F, 4.2F and 32 in place of 1.35F,
     * 0.90F, 0.55F and 8.
     */
    public static final class_1299<BuryuraEntity> BURYURA = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("ageofleveling", "buryura"),
            class_1299.class_1300.method_5903(BuryuraEntity::new, class_1311.field_6302)
                    .method_17687(16.8F, 7.8F)
                    .method_55687(4.2F)
                    .method_27299(32)
                    .method_27300(3)
                    .method_5905("buryura")
    );

    /**
     * The builder here gets 12.0F by 40.0F. However, the entity's method_55694 override returns
     * 3.6F by 12.0F for any pose.
     */
    public static final class_1299<PoisonedToothedGiantDesertCentipedeEntity> POISONED_TOOTHED_GIANT_DESERT_CENTIPEDE =
            class_2378.method_10230(
                    class_7923.field_41177,
                    class_2960.method_60655(
                            "ageofleveling",
                            "poisoned_toothed_giant_desert_centipede"
                    ),
                    class_1299.class_1300.method_5903(
                                    PoisonedToothedGiantDesertCentipedeEntity::new,
                                    class_1311.field_6302
                            )
                            .method_17687(12.0F, 40.0F)
                            .method_55687(34.0F)
                            .method_27299(48)
                            .method_27300(3)
                            .method_5905("poisoned_toothed_giant_desert_centipede")
            );

    /**
     * Each egg is a class_1826 built from its registered entity type and two hex ints, under an id
     * made of the type name plus _spawn_egg.
     */
    public static final class_1792 HOPPER_SPAWN_EGG = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("ageofleveling", "hopper_spawn_egg"),
            new class_1826(HOPPER, 0xB83A19, 0x34A344, new class_1792.class_1793())
    );

    public static final class_1792 BURYURA_SPAWN_EGG = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("ageofleveling", "buryura_spawn_egg"),
            new class_1826(BURYURA, 0x172238, 0xC91D35, new class_1792.class_1793())
    );

    public static final class_1792 POISONED_TOOTHED_GIANT_DESERT_CENTIPEDE_SPAWN_EGG =
            class_2378.method_10230(
                    class_7923.field_41178,
                    class_2960.method_60655(
                            "ageofleveling",
                            "poisoned_toothed_giant_desert_centipede_spawn_egg"
                    ),
                    new class_1826(
                            POISONED_TOOTHED_GIANT_DESERT_CENTIPEDE,
                            0xB45A1D,
                            0x65E777,
                            new class_1792.class_1793()
                    )
            );

    private ModGeckoEntities() {
    }

    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;

        FabricDefaultAttributeRegistry.register(HOPPER, HopperEntity.createHopperAttributes());
        FabricDefaultAttributeRegistry.register(BURYURA, BuryuraEntity.createBuryuraAttributes());
        // createCentipedeAttributes returns the same builder as that class's other two factory
        // methods.
        FabricDefaultAttributeRegistry.register(
                POISONED_TOOTHED_GIANT_DESERT_CENTIPEDE,
                PoisonedToothedGiantDesertCentipedeEntity.createCentipedeAttributes()
        );

        AgeOfLeveling.LOGGER.info("Age of Leveling release entities registered.");
    }
}
