/*
 * Sends one int, remainingTicks, from server to client under id ageofleveling:penalty_timer, as
 * registered in ModPayloads; the codec writes and reads that single value.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PenaltyTimerPayload(int remainingTicks) implements class_8710 {
    public static final class_8710.class_9154<PenaltyTimerPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "penalty_timer"));
    public static final class_9139<class_9129, PenaltyTimerPayload> CODEC = new class_9139<>() {
        @Override
        public PenaltyTimerPayload decode(class_9129 buf) {
            // The single readInt must mirror the one write in encode; adding a field means adding
            // a read and a write at the same position.
            return new PenaltyTimerPayload(buf.readInt());
        }

        @Override
        public void encode(class_9129 buf, PenaltyTimerPayload payload) {
            buf.method_53002(payload.remainingTicks);
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
