package dev.vito.ageofleveling.client.item;

import dev.vito.ageofleveling.registry.ModItems;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.object.builder.v1.client.model.FabricModelPredicateProviderRegistry;
import net.minecraft.class_1792;
import net.minecraft.class_2960;

@Environment(EnvType.CLIENT)
public final class ModItemModelPredicates {

    // Identificador do predicado de bloqueio usado pelos modelos dos escudos
    private static final class_2960 BLOCKING = class_2960.method_60656("blocking");

    private static boolean initialized = false;

    private ModItemModelPredicates() {
    }

    /**
     * This guard makes repeat calls do nothing, so each shield gets its predicate registered only
     * once.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;

        registerShieldPredicate(ModItems.SHIELD);
        registerShieldPredicate(ModItems.STEEL_SHIELD);
    }

    /**
     * Regista predicado para que o escudo mostre modelo diferente quando "bloqueando".
     */
    private static void registerShieldPredicate(class_1792 item) {
        // The provider is asked for each rendered stack. The == is an identity check, so only the
        // exact stack being used returns 1.0. A second shield of the same type in the other hand
        // stays at 0.0.
        FabricModelPredicateProviderRegistry.register(
            item,
            BLOCKING,
            (stack, world, entity, seed) -> {
                // Retorna 1.0f se a entidade está a usar este mesmo item
                if (entity != null && entity.method_6115() && entity.method_6030() == stack) {
                    return 1.0f;
                }
                return 0.0f;
            }
        );
    }
}
