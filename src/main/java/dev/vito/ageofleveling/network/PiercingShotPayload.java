/*
 * Declares a fieldless payload type with id ageofleveling:piercing_shot whose codec writes no
 * bytes and decodes to a new empty record.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PiercingShotPayload() implements class_8710 {
    public static final class_8710.class_9154<PiercingShotPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "piercing_shot"));
    public static final class_9139<class_9129, PiercingShotPayload> CODEC = new class_9139<>() {
        @Override
        public PiercingShotPayload decode(class_9129 buf) {
            // No bytes are read, matching the empty encode below.
            return new PiercingShotPayload();
        }

        @Override
        public void encode(class_9129 buf, PiercingShotPayload payload) {
            // No data to encode
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
