package dev.vito.ageofleveling.client.data;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side cache for the penalty timer.
 * A value of -1 means no timer is active.
 */
@Environment(EnvType.CLIENT)
public final class PenaltyTimerCache {
    private static int remainingTicks = -1;

    private PenaltyTimerCache() {}

    /**
     * Zero still counts as active; only a negative value, such as -1 from clear, means no timer.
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
