/*
 * Rewards a player for a kill: onEntityKilled first grants any keyword-based item drop into the
 * system inventory, then resolves an experience value and passes it to ExperienceManager. Both
 * steps read the method_5797 text on their own, and each checks for "Hopper" before "Buryura", so
 * a name containing both is treated only as a Hopper.
 */
package dev.vito.ageofleveling.system.combat;

import dev.vito.ageofleveling.system.experience.ExperienceManager;
import dev.vito.ageofleveling.system.experience.MobExperienceRegistry;
import dev.vito.ageofleveling.system.inventory.SystemInventoryService;
import dev.vito.ageofleveling.system.inventory.SystemItemDefinition;
import dev.vito.ageofleveling.system.inventory.SystemItemRegistry;

import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class CombatService {

    private static final int HOPPER_EXPERIENCE = 25;
    private static final int BURYURA_EXPERIENCE = 850;

    private CombatService() {
    }

    public static void onEntityKilled(class_3222 player, class_1309 entity) {
        handleSystemDrops(player, entity);

        int experience = getExperience(entity);

        // A type missing from the registry with no keyword match gives 0, which ends here without
        // calling ExperienceManager.
        if (experience <= 0) {
            return;
        }

        ExperienceManager.giveExperience(player, experience);
    }

    private static int getExperience(class_1309 entity) {
        if (entity.method_5797() != null) {
            String name = entity.method_5797().getString();

            if (name.contains("Hopper")) {
                return HOPPER_EXPERIENCE;
            }

            if (name.contains("Buryura")) {
                return BURYURA_EXPERIENCE;
            }
        }

        // Reached when method_5797 is null or its text matches neither keyword; the registry
        // lookup gives 0 for types it does not hold.
        return MobExperienceRegistry.get(entity.method_5864());
    }

    private static void handleSystemDrops(class_3222 player, class_1309 entity) {
        if (entity.method_5797() == null) {
            return;
        }

        String name = entity.method_5797().getString();

        if (name.contains("Hopper")) {
            addSystemDrop(player, "essence_stone_rank_d", randomBetween(player, 1, 3));
            return;
        }

        if (name.contains("Buryura")) {
            addSystemDrop(player, "essence_stone_rank_c", randomBetween(player, 5, 10));
        }
    }

    /**
     * For 1..3 it passes 3 - 1 + 1 = 3 to method_43048 and adds 1 to the draw; an equal or
     * reversed range returns minInclusive without drawing.
     */
    private static int randomBetween(class_3222 player, int minInclusive, int maxInclusive) {
        if (maxInclusive <= minInclusive) {
            return minInclusive;
        }

        return minInclusive + player.method_59922().method_43048(maxInclusive - minInclusive + 1);
    }

    private static void addSystemDrop(class_3222 player, String itemId, int amount) {
        if (amount <= 0) {
            return;
        }

        // Unknown ids drop silently, and the id stored comes from the definition rather than from
        // the argument.
        SystemItemDefinition item = SystemItemRegistry.getItem(itemId);

        if (item == null) {
            return;
        }

        SystemInventoryService.addItem(player, item.id(), amount);

        player.method_7353(
                class_2561.method_43470("§b+" + amount + " §f" + item.displayName() + " §7(System Inventory)"),
                true
        );
    }
}
