/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.util.hit.BlockHitResult (intermediary class_3965).
 */
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 blockPos;
    private final boolean missed;

    /**
     * No hit side is kept here, unlike the game's BlockHitResult, which also takes a Direction and
     * an inside-block flag.
     */
    public class_3965(class_243 pos, class_2338 blockPos, boolean missed) {
        super(pos);
        this.blockPos = blockPos;
        this.missed = missed;
    }

    /** getBlockPos() */
    public class_2338 method_17777() {
        return blockPos;
    }

    @Override
    public class_240 method_17783() {
        return missed ? class_240.field_1333 : class_240.field_1332;
    }
}
