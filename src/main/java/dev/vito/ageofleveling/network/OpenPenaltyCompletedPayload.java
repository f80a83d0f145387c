/*
 * Defines a fieldless server-to-client message with id ageofleveling:open_penalty_completed,
 * registered in ModPayloads; encode and decode exchange no data.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenPenaltyCompletedPayload() implements class_8710 {
    public static final class_8710.class_9154<OpenPenaltyCompletedPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "open_penalty_completed"));
    public static final class_9139<class_9129, OpenPenaltyCompletedPayload> CODEC = new class_9139<>() {
        @Override
        public OpenPenaltyCompletedPayload decode(class_9129 buf) {
            // Decode reads nothing and returns a new empty record, in step with encode writing
            // nothing.
            return new OpenPenaltyCompletedPayload();
        }

        @Override
        public void encode(class_9129 buf, OpenPenaltyCompletedPayload payload) {
            // No data to encode
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
