/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.util.math.BlockPos (intermediary class_2338): a
 * block position, with its mutable variant class_2339.
 */
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** ofFloored(double, double, double) */
    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** add(int, int, int) */
    public class_2338 method_10069(int dx, int dy, int dz) {
        // This stub always builds a new position, while the game returns this same position when
        // all three offsets are zero.
        return new class_2338(x + dx, y + dy, z + dz);
    }

    /** offset(Direction) */
    public class_2338 method_10093(class_2350 direction) {
        return method_10069(direction.method_10148(), direction.method_10164(), direction.method_10165());
    }

    /** up() */
    public class_2338 method_10084() {
        return method_10069(0, 1, 0);
    }

    /** down() */
    public class_2338 method_10074() {
        return method_10069(0, -1, 0);
    }

    /** north() */
    public class_2338 method_10095() {
        return method_10069(0, 0, -1);
    }

    /** south() */
    public class_2338 method_10072() {
        return method_10069(0, 0, 1);
    }

    /** west() */
    public class_2338 method_10067() {
        return method_10069(-1, 0, 0);
    }

    /** east() */
    public class_2338 method_10078() {
        return method_10069(1, 0, 0);
    }

    /** BlockPos.Mutable */
    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        /** set(int, int, int) */
        public class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
