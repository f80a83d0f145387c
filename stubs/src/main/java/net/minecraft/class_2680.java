/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.block.BlockState (intermediary class_2680).
 */
package net.minecraft;

public class class_2680 extends class_4970.class_4971 {
    public class_2680(class_2248 block) {
        super(block);
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
