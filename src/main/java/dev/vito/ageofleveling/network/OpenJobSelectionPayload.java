/*
 * Defines a fieldless server-to-client message with id ageofleveling:open_job_selection,
 * registered in ModPayloads; only its type is sent.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenJobSelectionPayload() implements class_8710 {
    public static final class_8710.class_9154<OpenJobSelectionPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "open_job_selection"));
    public static final class_9139<class_9129, OpenJobSelectionPayload> CODEC = new class_9139<>() {
        @Override
        public OpenJobSelectionPayload decode(class_9129 buf) {
            // No bytes are consumed here, mirroring the empty encode below.
            return new OpenJobSelectionPayload();
        }

        @Override
        public void encode(class_9129 buf, OpenJobSelectionPayload payload) {
            // No data to encode
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
