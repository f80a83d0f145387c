/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.sound.BlockSoundGroup (intermediary class_2498).
 */
package net.minecraft;

public final class class_2498 {
    /** AMETHYST_BLOCK */
    public static final class_2498 field_27197 = new class_2498("amethyst_block");

    /**
     * Holds only a name, not the game's volume, pitch or sound events.
     */
    private final String name;

    private class_2498(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
