/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.damage.DamageTypes (intermediary class_8111):
 * the keys of the damage types used here.
 */
package net.minecraft;

/**
 * Keys are typed Object and built from a local damage_type registry key, whereas the game's
 * DamageTypes holds RegistryKey<DamageType> values taken from RegistryKeys.DAMAGE_TYPE.
 */
public final class class_8111 {
    private static final class_5321<class_2378<Object>> DAMAGE_TYPE = class_5321.ofRegistry(class_2960.method_60656("damage_type"));
    /** MAGIC */
    public static final class_5321<Object> field_42349 = key("magic");
    /** INDIRECT_MAGIC */
    public static final class_5321<Object> field_42329 = key("indirect_magic");
    public static final class_5321<Object> PLAYER_ATTACK = key("player_attack");
    public static final class_5321<Object> MOB_ATTACK = key("mob_attack");
    public static final class_5321<Object> ARROW = key("arrow");
    public static final class_5321<Object> EXPLOSION = key("explosion");
    public static final class_5321<Object> GENERIC_KILL = key("generic_kill");
    public static final class_5321<Object> OUT_OF_WORLD = key("out_of_world");
    public static final class_5321<Object> ON_FIRE = key("on_fire");
    public static final class_5321<Object> FALL = key("fall");
    public static final class_5321<Object> WITHER = key("wither");

    private class_8111() {
    }

    private static class_5321<Object> key(String path) {
        return class_5321.method_29179(DAMAGE_TYPE, class_2960.method_60656(path));
    }
}
