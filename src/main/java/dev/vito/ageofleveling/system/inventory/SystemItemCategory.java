/*
 * Lists four shop item categories, each storing the label text returned by getDisplayName.
 */
package dev.vito.ageofleveling.system.inventory;

public enum SystemItemCategory {
    WEAPONS("Weapons"),
    EQUIPMENT("Equipaments"),
    CONSUMABLES("Potions/Misc"),
    MATERIALS("Materials");

    private final String displayName;

    SystemItemCategory(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
