/*
 * Defines a fieldless client-to-server request, ageofleveling:random_job; ModPayloads answers it
 * by calling JobSystem.chooseRandomJob for the sender.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RandomJobPayload() implements class_8710 {
    public static final class_8710.class_9154<RandomJobPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "random_job"));
    public static final class_9139<class_9129, RandomJobPayload> CODEC = new class_9139<>() {
        @Override
        public RandomJobPayload decode(class_9129 buf) {
            return new RandomJobPayload();
        }

        // Writes nothing, so decode below has nothing to read and always returns a new empty
        // record.
        @Override
        public void encode(class_9129 buf, RandomJobPayload payload) {
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
