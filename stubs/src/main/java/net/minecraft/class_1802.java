/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.item.Items (intermediary class_1802): the vanilla
 * items the mod names.
 */
package net.minecraft;

public final class class_1802 {
    /** CHEST */
    public static final class_1792 field_8106 = register("chest");
    /** the class-change reward and the "all" skill icon */
    public static final class_1792 field_8137 = register("nether_star");
    /** the mobility skill icon */
    public static final class_1792 field_8153 = register("feather");
    /** the emergency food pack icon */
    public static final class_1792 field_8176 = register("bread");
    /** the defense skill icon */
    public static final class_1792 field_8255 = register("shield");
    /** the ultimate skill icon */
    public static final class_1792 field_8301 = register("end_crystal");
    /** the offense skill icon */
    public static final class_1792 field_8371 = register("iron_sword");
    /** the potion icons */
    public static final class_1792 field_8574 = register("potion");
    /** STONE_PICKAXE */
    public static final class_1792 field_8387 = register("stone_pickaxe");
    /** IRON_PICKAXE */
    public static final class_1792 field_8403 = register("iron_pickaxe");
    /** DIAMOND_PICKAXE */
    public static final class_1792 field_8377 = register("diamond_pickaxe");
    /** NETHERITE_PICKAXE */
    public static final class_1792 field_22024 = register("netherite_pickaxe");

    private class_1802() {
    }

    private static class_1792 register(String path) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(path),
                new class_1792(new class_1792.class_1793()));
    }
}
