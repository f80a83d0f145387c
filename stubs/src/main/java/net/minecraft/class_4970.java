/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.block.AbstractBlock (intermediary class_4970), with
 * its Settings (class_2251) and AbstractBlockState (class_4971). A block here is a full cube unless
 * it is air or set to have no collision.
 */
package net.minecraft;

import java.util.function.ToIntFunction;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    /** AbstractBlock.Settings */
    public static class class_2251 {
        boolean opaque = true;
        boolean collidable = true;
        boolean air;

        /** create() */
        public static class_2251 method_9637() {
            return new class_2251();
        }

        /** strength(float hardness, float resistance) */
        public class_2251 method_9629(float hardness, float resistance) {
            return this;
        }

        /** nonOpaque() */
        public class_2251 method_22488() {
            this.opaque = false;
            return this;
        }

        /** luminance(ToIntFunction) */
        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            return this;
        }

        /** sounds(BlockSoundGroup) */
        public class_2251 method_9626(class_2498 sounds) {
            return this;
        }

        public class_2251 noCollision() {
            this.collidable = false;
            this.opaque = false;
            return this;
        }

        public class_2251 air() {
            this.air = true;
            return noCollision();
        }
    }

    /** AbstractBlock.AbstractBlockState */
    public abstract static class class_4971 {
        protected final class_2248 block;

        protected class_4971(class_2248 block) {
            this.block = block;
        }

        /** isAir() */
        public boolean method_26215() {
            return block.settings.air;
        }

        /** isOf(Block) */
        public boolean method_27852(class_2248 other) {
            return block == other;
        }

        /** isSolidBlock(BlockView, BlockPos): an opaque full cube. */
        public boolean method_26212(class_1922 world, class_2338 pos) {
            return block.settings.opaque && block.settings.collidable;
        }

        /** getCollisionShape(BlockView, BlockPos) */
        public class_265 method_26220(class_1922 world, class_2338 pos) {
            return block.settings.collidable ? class_265.FULL_CUBE : class_265.EMPTY;
        }
    }
}
