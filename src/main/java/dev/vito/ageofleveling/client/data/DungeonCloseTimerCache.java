package dev.vito.ageofleveling.client.data;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side cache for the dungeon close timer.
 * A value of -1 means no timer is active.
 */
@Environment(EnvType.CLIENT)
public final class DungeonCloseTimerCache {
    private static int remainingTicks = -1;

    private DungeonCloseTimerCache() {}

    /**
     * Zero still counts as active; only a negative value, such as the -1 set by clear, means no
     * timer.
     */
    public static void update(int ticks) {
        remainingTicks = ticks;
    }

    public static int getRemainingTicks() {
        return remainingTicks;
    }

    public static boolean isActive() {
        return remainingTicks >= 0;
    }

    public static void clear() {
        remainingTicks = -1;
    }
}
