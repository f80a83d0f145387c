/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.util.math.random.Random (intermediary class_5819),
 * backed by java.util.Random.
 */
package net.minecraft;

import java.util.Random;

/**
 * A concrete class here, while the game's Random is an interface with several implementations.
 */
public class class_5819 {
    private final Random random;

    public class_5819(long seed) {
        this.random = new Random(seed);
    }

    /** nextInt(int) */
    public int method_43048(int bound) {
        return random.nextInt(bound);
    }

    /** nextLong() */
    public long method_43055() {
        return random.nextLong();
    }

    /** nextBoolean() */
    public boolean method_43056() {
        return random.nextBoolean();
    }

    /** nextFloat() */
    public float method_43057() {
        return random.nextFloat();
    }

    /** nextDouble() */
    public double method_43058() {
        return random.nextDouble();
    }
}
