/*
 * Ties a player's UUID to a training action id in a class_8710 record named "training_animation",
 * with CODEC turning both fields into and out of a class_9129 buffer.
 */
package dev.vito.ageofleveling.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record TrainingAnimationPayload(UUID playerUuid, String actionId) implements class_8710 {
    public static final class_8710.class_9154<TrainingAnimationPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "training_animation"));

    public static final class_9139<class_9129, TrainingAnimationPayload> CODEC =
            new class_9139<class_9129, TrainingAnimationPayload>() {
                @Override
                public TrainingAnimationPayload decode(class_9129 buf) {
                    // Reads the UUID before the action string, matching encode, which writes the
                    // UUID through method_10797 first and then the string through method_10788
                    // with 32; swapping either order breaks decoding.
                    return new TrainingAnimationPayload(buf.method_10790(), buf.method_10800(32));
                }

                @Override
                public void encode(class_9129 buf, TrainingAnimationPayload value) {
                    buf.method_10797(value.playerUuid());
                    buf.method_10788(value.actionId(), 32);
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
