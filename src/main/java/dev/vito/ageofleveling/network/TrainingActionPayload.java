/*
 * Carries one training action id in a class_8710 record named "training_action" under
 * "ageofleveling"; CODEC writes it with method_10814 and reads it with method_10800 given 32, and
 * method_56479 returns the shared ID.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record TrainingActionPayload(String actionId) implements class_8710 {
    public static final class_8710.class_9154<TrainingActionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "training_action"));

    public static final class_9139<class_9129, TrainingActionPayload> CODEC =
            new class_9139<class_9129, TrainingActionPayload>() {
                @Override
                public TrainingActionPayload decode(class_9129 buf) {
                    // The single string is the whole payload, so decode and encode stay symmetric
                    // as long as neither gains a field without the other.
                    return new TrainingActionPayload(buf.method_10800(32));
                }

                @Override
                public void encode(class_9129 buf, TrainingActionPayload value) {
                    buf.method_10814(value.actionId());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
