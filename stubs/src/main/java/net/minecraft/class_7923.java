/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.registry.Registries (intermediary class_7923): the
 * registries the mod adds to.
 */
package net.minecraft;

public final class class_7923 {
    /** BLOCK */
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_2960.method_60656("block"));
    /** ENTITY_TYPE */
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(class_2960.method_60656("entity_type"));
    /** ITEM */
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_2960.method_60656("item"));
    /** ITEM_GROUP */
    public static final class_2378<class_1761> field_44687 = new class_2378<>(class_2960.method_60656("item_group"));

    private class_7923() {
    }
}
