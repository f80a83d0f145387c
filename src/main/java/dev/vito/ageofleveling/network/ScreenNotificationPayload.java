/*
 * Sends an on-screen notice from server to client under ageofleveling:screen_notification,
 * registered in ModPayloads, made of a title, a message and an int color. The two strings are
 * written and read with fixed numeric arguments, 128 for the title and 512 for the message,
 * followed by the color.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ScreenNotificationPayload(String title, String message, int color) implements class_8710 {
    public static final class_8710.class_9154<ScreenNotificationPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "screen_notification"));
    public static final class_9139<class_9129, ScreenNotificationPayload> CODEC = new class_9139<>() {
        @Override
        public ScreenNotificationPayload decode(class_9129 buf) {
            // Field order and the numbers 128 and 512 here must match encode exactly; changing a
            // number on one side only would make the two sides disagree.
            return new ScreenNotificationPayload(
                    buf.method_10800(128),
                    buf.method_10800(512),
                    buf.readInt()
            );
        }

        @Override
        public void encode(class_9129 buf, ScreenNotificationPayload payload) {
            buf.method_10788(payload.title, 128);
            buf.method_10788(payload.message, 512);
            buf.method_53002(payload.color);
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
