/*
 * Defines a fieldless server-to-client message, registered in ModPayloads under
 * ageofleveling:open_dungeon_closure_notification; its arrival is the whole signal, so encode
 * writes no bytes.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenDungeonClosureNotificationPayload() implements class_8710 {
    public static final class_8710.class_9154<OpenDungeonClosureNotificationPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "open_dungeon_closure_notification"));
    public static final class_9139<class_9129, OpenDungeonClosureNotificationPayload> CODEC = new class_9139<>() {
        @Override
        public OpenDungeonClosureNotificationPayload decode(class_9129 buf) {
            // Nothing is read from buf, matching encode writing nothing, so every packet decodes
            // to an equal empty record.
            return new OpenDungeonClosureNotificationPayload();
        }

        @Override
        public void encode(class_9129 buf, OpenDungeonClosureNotificationPayload payload) {
            // No data to encode
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
