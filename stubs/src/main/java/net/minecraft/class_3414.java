/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.sound.SoundEvent (intermediary class_3414).
 */
package net.minecraft;

public record class_3414(String name) {
    @Override
    public String toString() {
        return name;
    }
}
