/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.render.RenderTickCounter (intermediary
 * class_9779): how far the game is between two ticks when a frame is drawn.
 */
package net.minecraft;

@FunctionalInterface
public interface class_9779 {
    /** The part of a tick passed since the last one, 0 to 1. */
    float partialTick();

    static class_9779 of(float partialTick) {
        return () -> partialTick;
    }
}
