/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.block.Blocks (intermediary class_2246): the vanilla
 * blocks the mod places or checks, plus the stone of the flat ground.
 */
package net.minecraft;

public final class class_2246 {
    /** AIR */
    public static final class_2248 field_10124 = register("air", class_4970.class_2251.method_9637().air());
    public static final class_2248 STONE = register("stone", solid(1.5F));
    /** BARRIER */
    public static final class_2248 field_10499 = register("barrier", solid(-1.0F));
    /** COBWEB */
    public static final class_2248 field_10343 = register("cobweb", class_4970.class_2251.method_9637().method_9629(4.0F, 4.0F).noCollision());
    /** SAND */
    public static final class_2248 field_10102 = register("sand", solid(0.5F));
    /** RED_SAND */
    public static final class_2248 field_10534 = register("red_sand", solid(0.5F));
    /** SANDSTONE */
    public static final class_2248 field_9979 = register("sandstone", solid(0.8F));
    /** the arena's deep terrain block */
    public static final class_2248 field_10467 = register("smooth_sandstone", solid(2.0F));
    /** RED_SANDSTONE */
    public static final class_2248 field_10344 = register("red_sandstone", solid(0.8F));
    /** an arena outcrop block */
    public static final class_2248 field_10361 = register("chiseled_sandstone", solid(0.8F));
    /** the arena's center marker on the floor */
    public static final class_2248 field_23860 = register("lodestone", solid(3.5F));
    /** the arena's center marker in the terrain */
    public static final class_2248 field_10483 = register("glowstone", solid(0.3F));
    /** a portal frame block */
    public static final class_2248 field_22423 = register("crying_obsidian", solid(50.0F));
    /** a portal frame light */
    public static final class_2248 field_10174 = register("sea_lantern", solid(0.3F));
    /** cave wall */
    public static final class_2248 field_28888 = register("deepslate", solid(3.0F));
    /** cave wall and floor */
    public static final class_2248 field_27165 = register("tuff", solid(1.5F));
    /** cave wall and floor */
    public static final class_2248 field_23869 = register("blackstone", solid(1.5F));
    /** cave wall */
    public static final class_2248 field_22091 = register("soul_soil", solid(0.5F));
    /** cave wall */
    public static final class_2248 field_23873 = register("polished_blackstone", solid(2.0F));
    /** cave floor */
    public static final class_2248 field_29223 = register("cobbled_deepslate", solid(3.5F));
    /** cave floor */
    public static final class_2248 field_28896 = register("deepslate_tiles", solid(3.5F));
    /** the block under cave crystals and the boss floor */
    public static final class_2248 field_28892 = register("polished_deepslate", solid(3.5F));

    private class_2246() {
    }

    private static class_4970.class_2251 solid(float hardness) {
        return class_4970.class_2251.method_9637().method_9629(hardness, hardness);
    }

    private static class_2248 register(String path, class_4970.class_2251 settings) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2248(settings));
    }
}
