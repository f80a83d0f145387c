/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.util.math.Vec3i (intermediary class_2382): three
 * integer coordinates.
 */
package net.minecraft;

public class class_2382 {
    protected int x;
    protected int y;
    protected int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX() */
    public int method_10263() {
        return x;
    }

    /** getY() */
    public int method_10264() {
        return y;
    }

    /** getZ() */
    public int method_10260() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2382 other && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    /**
     * The game's Vec3i labels each coordinate in its text; this prints only the bracketed numbers.
     */
    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
