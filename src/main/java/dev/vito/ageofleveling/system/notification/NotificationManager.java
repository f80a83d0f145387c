/*
 * Sends every notification to a player as a ScreenNotificationPayload through Fabric's server
 * networking, carrying a title, a message and a color. The action-bar and chat helpers differ only
 * in the title text and color they pass, not in how the message is delivered. Text is trimmed and
 * length-limited before sending.
 */
package dev.vito.ageofleveling.system.notification;

import dev.vito.ageofleveling.network.ScreenNotificationPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class NotificationManager {
    private NotificationManager() {
    }

    public static void sendActionBar(class_3222 player, String message) {
        sendScreen(player, "SYSTEM", message, 0x55D9FF);
    }

    public static void sendChat(class_3222 player, String message) {
        sendScreen(player, "SYSTEM MESSAGE", message, 0xB86CFF);
    }

    public static void sendScreen(class_3222 player, String title, String message) {
        sendScreen(player, title, message, 0xB86CFF);
    }

    public static void sendScreen(class_3222 player, String title, String message, int primaryColor) {
        // A null player is skipped silently instead of reaching the network send.
        if (player == null) {
            return;
        }

        ServerPlayNetworking.send(player, new ScreenNotificationPayload(
                clean(title),
                clean(message),
                primaryColor
        ));
    }

    private static String clean(String value) {
        if (value == null) {
            return "";
        }

        // Trimming happens before the length check, so a null or all-whitespace value becomes an
        // empty string.
        String cleaned = value.trim();

        if (cleaned.length() > 500) {
            return cleaned.substring(0, 500);
        }

        return cleaned;
    }
}
