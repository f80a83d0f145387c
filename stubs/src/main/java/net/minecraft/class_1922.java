/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.world.BlockView (intermediary class_1922).
 */
package net.minecraft;

public interface class_1922 {
    /** getBlockState(BlockPos) */
    class_2680 method_8320(class_2338 pos);

    /** raycast(RaycastContext) */
    class_3965 method_17742(class_3959 context);
}
