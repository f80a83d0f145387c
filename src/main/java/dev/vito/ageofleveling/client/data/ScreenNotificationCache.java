/*
 * Keeps a client-side queue of on-screen notifications and shows them one at a time, each for 3.5
 * seconds of wall-clock time. push appends to a bounded queue and, when nothing is showing or the
 * shown entry has run out, promotes the head through next. tick, update, isActive and current
 * advance to the next entry the same way once the expiry time has passed. ticksRemaining and
 * progress read the timestamps that next sets, and clear resets the queue and the timestamps
 * together.
 */
package dev.vito.ageofleveling.client.data;

import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ScreenNotificationCache {
    /**
     * Once a push makes the queue longer than this, the oldest waiting entries are dropped first;
     * the entry being shown is held outside the queue and is not affected.
     */
    private static final int MAX_QUEUE_SIZE = 6;
    private static final long DISPLAY_TIME_MS = 3500L;

    private static final Deque<NotificationEntry> QUEUE = new ArrayDeque<>();

    private static NotificationEntry current;
    private static long currentExpiresAtMs = 0L;
    private static long currentStartedAtMs = 0L;

    private ScreenNotificationCache() {}

    public static void push(String title, String message, int color) {
        QUEUE.addLast(new NotificationEntry(title, message, color));

        while (QUEUE.size() > MAX_QUEUE_SIZE) {
            QUEUE.removeFirst();
        }

        if (current == null || isCurrentExpired()) {
            next();
        }
    }

    public static void tick() {
        if (current != null && isCurrentExpired()) {
            next();
        }
    }

    public static void update() {
        tick();
    }

    private static void next() {
        current = QUEUE.pollFirst();

        // An empty queue leaves both timestamps at zero, which progress treats as nothing showing.
        if (current == null) {
            currentStartedAtMs = 0L;
            currentExpiresAtMs = 0L;
            return;
        }

        long now = System.currentTimeMillis();
        currentStartedAtMs = now;
        currentExpiresAtMs = now + DISPLAY_TIME_MS;
    }

    public static boolean isActive() {
        if (current == null) {
            return false;
        }

        if (isCurrentExpired()) {
            next();
        }

        return current != null;
    }

    public static NotificationEntry current() {
        if (!isActive()) {
            return null;
        }

        return current;
    }

    public static int ticksRemaining() {
        if (current == null) {
            return 0;
        }

        // Remaining time in 50 ms ticks, rounded up: 3500 ms left gives 70, and 1 ms left still
        // gives 1.
        long remainingMs = Math.max(0L, currentExpiresAtMs - System.currentTimeMillis());
        return (int) Math.ceil(remainingMs / 50.0);
    }

    public static float progress() {
        if (current == null || currentStartedAtMs <= 0L) {
            return 0.0F;
        }

        long now = System.currentTimeMillis();
        long elapsed = Math.max(0L, now - currentStartedAtMs);

        // The share of the display time used so far, clamped to 0..1: 1750 ms after the start
        // gives 0.5.
        return Math.max(0.0F, Math.min(1.0F, elapsed / (float) DISPLAY_TIME_MS));
    }

    public static void clear() {
        QUEUE.clear();
        current = null;
        currentStartedAtMs = 0L;
        currentExpiresAtMs = 0L;
    }

    private static boolean isCurrentExpired() {
        return current != null && System.currentTimeMillis() >= currentExpiresAtMs;
    }

    @Environment(EnvType.CLIENT)
    public record NotificationEntry(String title, String message, int color) {
    }
}
