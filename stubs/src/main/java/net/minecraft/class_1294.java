/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.effect.StatusEffects (intermediary
 * class_1294): the effects the mod gives or checks.
 */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1294 {
    /** The effects by id, as the game's registry finds a saved effect. */
    private static final Map<String, class_6880<class_1291>> BY_ID = new HashMap<>();

    /** SPEED */
    public static final class_6880<class_1291> field_5904 = register("speed", class_5134.field_23719, 0.2, class_1322.class_1323.field_6331);
    /** SLOWNESS */
    public static final class_6880<class_1291> field_5909 = register("slowness", class_5134.field_23719, -0.15, class_1322.class_1323.field_6331);
    /** MINING_FATIGUE */
    public static final class_6880<class_1291> field_5901 = register("mining_fatigue");
    /** STRENGTH */
    public static final class_6880<class_1291> field_5910 = register("strength", class_5134.field_23721, 3.0, class_1322.class_1323.field_6328);
    /** JUMP_BOOST */
    public static final class_6880<class_1291> field_5913 = register("jump_boost");
    /** NAUSEA */
    public static final class_6880<class_1291> field_5916 = register("nausea");
    /** REGENERATION */
    public static final class_6880<class_1291> field_5924 = register("regeneration");
    /** RESISTANCE */
    public static final class_6880<class_1291> field_5907 = register("resistance");
    /** INVISIBILITY */
    public static final class_6880<class_1291> field_5905 = register("invisibility");
    /** BLINDNESS */
    public static final class_6880<class_1291> field_5919 = register("blindness");
    /** NIGHT_VISION */
    public static final class_6880<class_1291> field_5925 = register("night_vision");
    /** HUNGER */
    public static final class_6880<class_1291> field_5903 = register("hunger");
    /** WEAKNESS */
    public static final class_6880<class_1291> field_5911 = register("weakness", class_5134.field_23721, -4.0, class_1322.class_1323.field_6328);
    /** POISON */
    public static final class_6880<class_1291> field_5899 = register("poison");
    /** WITHER */
    public static final class_6880<class_1291> field_5920 = register("wither");
    /** HEALTH_BOOST */
    public static final class_6880<class_1291> field_5914 = register("health_boost", class_5134.field_23716, 4.0, class_1322.class_1323.field_6328);
    /** ABSORPTION */
    public static final class_6880<class_1291> field_5898 = register("absorption");
    /** GLOWING */
    public static final class_6880<class_1291> field_5912 = register("glowing");
    /** LEVITATION */
    public static final class_6880<class_1291> field_5902 = register("levitation");
    /** LUCK */
    public static final class_6880<class_1291> field_5926 = register("luck", class_5134.field_23726, 1.0, class_1322.class_1323.field_6328);
    /** UNLUCK */
    public static final class_6880<class_1291> field_5908 = register("unluck", class_5134.field_23726, -1.0, class_1322.class_1323.field_6328);
    /** SLOW_FALLING */
    public static final class_6880<class_1291> field_5906 = register("slow_falling");
    /** DARKNESS */
    public static final class_6880<class_1291> field_38092 = register("darkness");

    private class_1294() {
    }

    /**
     * The game looks effects up in its full status-effect registry, but this map holds only the
     * effects registered in this class, so an id such as haste or fire resistance gives null here.
     */
    public static class_6880<class_1291> byId(String id) {
        return BY_ID.get(id);
    }

    /**
     * Effects registered here are plain types with at most one attribute modifier and nothing of
     * their own to do each tick, whereas in the game regeneration, poison and wither act every
     * tick and absorption also carries a maximum-absorption modifier.
     */
    private static class_6880<class_1291> register(String name) {
        class_6880<class_1291> effect = class_6880.of(new class_1291("minecraft:" + name));
        BY_ID.put(effect.comp_349().toString(), effect);
        return effect;
    }

    private static class_6880<class_1291> register(String name, class_6880<class_1320> attribute,
                                                   double amountPerLevel, class_1322.class_1323 operation) {
        class_6880<class_1291> effect = register(name);
        effect.comp_349().withModifier(attribute, amountPerLevel, operation);
        return effect;
    }
}
