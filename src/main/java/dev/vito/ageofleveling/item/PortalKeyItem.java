/*
 * An item whose use handler sends the clicked position to
 * ManaCrystalDungeonSystem.createPortalFromKey and maps the outcome to a class_1269 result; its
 * tooltip appends three fixed lines.
 */
package dev.vito.ageofleveling.item;

import dev.vito.ageofleveling.system.dungeon.ManaCrystalDungeonSystem;

import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class PortalKeyItem extends class_1792 {
    public PortalKeyItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        // When method_8608 is true for the object from method_8045, field_5812 is returned at once
        // and the dungeon system is never called.
        if (context.method_8045().method_8608()) {
            return class_1269.field_5812;
        }

        // Both checks must pass, a class_3222 user and a class_3218 level; any other combination
        // falls through to field_5811 with no effect.
        if (context.method_8036() instanceof class_3222 serverPlayer) {
            if (context.method_8045() instanceof class_3218 serverWorld) {
                boolean created = ManaCrystalDungeonSystem.createPortalFromKey(
                        serverPlayer,
                        serverWorld,
                        context.method_8037(),
                        context.method_8038()
                );
                // A created portal gives field_5812, and a refusal gives field_5814.
                return created ? class_1269.field_5812 : class_1269.field_5814;
            }

            return class_1269.field_5811;
        }

        return class_1269.field_5811;
    }

    /**
     * The stack, context and type arguments are ignored, and the § formatting codes style each
     * line.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43470("§7Left-click a block to open the Insects Dungeon gate."));
        tooltip.add(class_2561.method_43470("§7Right-click also works as a backup."));
        tooltip.add(class_2561.method_43470("§bSpecific key: Insects Dungeon"));
    }
}
