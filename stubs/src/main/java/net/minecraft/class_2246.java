/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.block.Blocks (intermediary class_2246): the vanilla
 * blocks the mod places or checks, plus the stone of the flat ground.
 */
package net.minecraft;

public final class class_2246 {
    /** AIR */
    public static final class_2248 field_10124 = register("air", class_4970.class_2251.method_9637().air());
    public static final class_2248 STONE = register("stone", solid());
    /** BARRIER */
    public static final class_2248 field_10499 = register("barrier", solid());
    /** COBWEB */
    public static final class_2248 field_10343 = register("cobweb", class_4970.class_2251.method_9637().noCollision());
    /** SAND */
    public static final class_2248 field_10102 = register("sand", solid());
    /** RED_SAND */
    public static final class_2248 field_10534 = register("red_sand", solid());
    /** SANDSTONE */
    public static final class_2248 field_9979 = register("sandstone", solid());
    /** the arena's deep terrain block */
    public static final class_2248 field_10467 = register("smooth_sandstone", solid());
    /** RED_SANDSTONE */
    public static final class_2248 field_10344 = register("red_sandstone", solid());
    /** an arena outcrop block */
    public static final class_2248 field_10361 = register("chiseled_sandstone", solid());
    /** the arena's center marker on the floor */
    public static final class_2248 field_23860 = register("lodestone", solid());
    /** the arena's center marker in the terrain */
    public static final class_2248 field_10483 = register("glowstone", solid());
    /** a portal frame block */
    public static final class_2248 field_22423 = register("crying_obsidian", solid());
    /** a portal frame light */
    public static final class_2248 field_10174 = register("sea_lantern", solid());
    /** cave wall */
    public static final class_2248 field_28888 = register("deepslate", solid());
    /** cave wall and floor */
    public static final class_2248 field_27165 = register("tuff", solid());
    /** cave wall and floor */
    public static final class_2248 field_23869 = register("blackstone", solid());
    /** cave wall */
    public static final class_2248 field_22091 = register("soul_soil", solid());
    /** cave wall */
    public static final class_2248 field_23873 = register("polished_blackstone", solid());
    /** cave floor */
    public static final class_2248 field_29223 = register("cobbled_deepslate", solid());
    /** cave floor */
    public static final class_2248 field_28896 = register("deepslate_tiles", solid());
    /** the block under cave crystals and the boss floor */
    public static final class_2248 field_28892 = register("polished_deepslate", solid());

    private class_2246() {
    }

    private static class_4970.class_2251 solid() {
        return class_4970.class_2251.method_9637();
    }

    private static class_2248 register(String path, class_4970.class_2251 settings) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2248(settings));
    }
}
