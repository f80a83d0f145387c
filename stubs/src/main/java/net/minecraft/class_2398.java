/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.particle.ParticleTypes (intermediary class_2398): the
 * particle types the mod spawns. Particles are counted by the worlds, not drawn.
 */
package net.minecraft;

public final class class_2398 {
    /**
     * Unlike the game's types, these are never registered and carry no namespaced id. Two of them
     * compare equal exactly when their field-name strings match.
     */
    public static final class_2394 field_11201 = new class_2394.Simple("field_11201");
    public static final class_2394 field_11203 = new class_2394.Simple("field_11203");
    public static final class_2394 field_11204 = new class_2394.Simple("field_11204");
    public static final class_2394 field_11205 = new class_2394.Simple("field_11205");
    public static final class_2394 field_11207 = new class_2394.Simple("field_11207");
    public static final class_2394 field_11208 = new class_2394.Simple("field_11208");
    public static final class_2394 field_11209 = new class_2394.Simple("field_11209");
    public static final class_2394 field_11214 = new class_2394.Simple("field_11214");
    public static final class_2394 field_11215 = new class_2394.Simple("field_11215");
    public static final class_2394 field_11216 = new class_2394.Simple("field_11216");
    public static final class_2394 field_11219 = new class_2394.Simple("field_11219");
    public static final class_2394 field_11220 = new class_2394.Simple("field_11220");
    public static final class_2394 field_11227 = new class_2394.Simple("field_11227");
    public static final class_2394 field_11231 = new class_2394.Simple("field_11231");
    public static final class_2394 field_11233 = new class_2394.Simple("field_11233");
    public static final class_2394 field_11236 = new class_2394.Simple("field_11236");
    public static final class_2394 field_11237 = new class_2394.Simple("field_11237");
    public static final class_2394 field_11239 = new class_2394.Simple("field_11239");
    public static final class_2394 field_11240 = new class_2394.Simple("field_11240");
    public static final class_2394 field_11249 = new class_2394.Simple("field_11249");
    public static final class_2394 field_11251 = new class_2394.Simple("field_11251");
    public static final class_2394 field_17909 = new class_2394.Simple("field_17909");
    public static final class_2394 field_22246 = new class_2394.Simple("field_22246");
    public static final class_2394 field_22247 = new class_2394.Simple("field_22247");
    public static final class_2394 field_23114 = new class_2394.Simple("field_23114");
    public static final class_2394 field_23190 = new class_2394.Simple("field_23190");
    public static final class_2394 field_23956 = new class_2394.Simple("field_23956");
    public static final class_2394 field_28013 = new class_2394.Simple("field_28013");
    public static final class_2394 field_28478 = new class_2394.Simple("field_28478");
    public static final class_2394 field_28479 = new class_2394.Simple("field_28479");
    public static final class_2394 field_29644 = new class_2394.Simple("field_29644");
    public static final class_2394 field_38002 = new class_2394.Simple("field_38002");

    private class_2398() {
    }
}
