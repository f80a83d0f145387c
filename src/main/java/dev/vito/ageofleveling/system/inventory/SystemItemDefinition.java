/*
 * Immutable shop item description holding id, category, display name, price, icon item, text
 * fields and an equippable flag; createIconStack builds a new one-item stack of the icon.
 */
package dev.vito.ageofleveling.system.inventory;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public record SystemItemDefinition(
        String id,
        SystemItemCategory category,
        String displayName,
        int price,
        class_1792 iconItem,
        String itemClass,
        String type,
        String description,
        List<String> stats,
        boolean equippable
) {
    public class_1799 createIconStack() {
        return new class_1799(iconItem);
    }
}
