/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.attribute.EntityAttributes (intermediary
 * class_5134): the attributes the mod reads and modifies.
 */
package net.minecraft;

public final class class_5134 {
    /** MAX_HEALTH */
    public static final class_6880<class_1320> field_23716 = register("generic.max_health", 20.0, 1.0, 1024.0);
    /** FOLLOW_RANGE */
    public static final class_6880<class_1320> field_23717 = register("generic.follow_range", 32.0, 0.0, 2048.0);
    /** KNOCKBACK_RESISTANCE */
    public static final class_6880<class_1320> field_23718 = register("generic.knockback_resistance", 0.0, 0.0, 1.0);
    /** MOVEMENT_SPEED */
    public static final class_6880<class_1320> field_23719 = register("generic.movement_speed", 0.7, 0.0, 1024.0);
    /** ATTACK_DAMAGE */
    public static final class_6880<class_1320> field_23721 = register("generic.attack_damage", 2.0, 0.0, 2048.0);
    /** ATTACK_SPEED */
    public static final class_6880<class_1320> field_23723 = register("generic.attack_speed", 4.0, 0.0, 1024.0);
    /** ARMOR */
    public static final class_6880<class_1320> field_23724 = register("generic.armor", 0.0, 0.0, 30.0);
    /** ARMOR_TOUGHNESS */
    public static final class_6880<class_1320> field_23725 = register("generic.armor_toughness", 0.0, 0.0, 20.0);
    /** LUCK */
    public static final class_6880<class_1320> field_23726 = register("generic.luck", 0.0, -1024.0, 1024.0);

    private class_5134() {
    }

    private static class_6880<class_1320> register(String name, double defaultValue, double min, double max) {
        // Wraps the attribute in a reference without adding it to any registry, while the game
        // registers each attribute in its attribute registry.
        return class_6880.of(new class_1320(name, defaultValue, min, max));
    }
}
