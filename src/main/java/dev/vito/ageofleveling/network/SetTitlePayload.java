/*
 * Sends a single title id as a class_8710 record named "set_title" in the "ageofleveling"
 * namespace; CODEC writes the string with method_10814 and reads it back with method_19772.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SetTitlePayload(String titleId) implements class_8710 {
    public static final class_8710.class_9154<SetTitlePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "set_title"));

    public static final class_9139<class_9129, SetTitlePayload> CODEC = new class_9139<class_9129, SetTitlePayload>() {
        @Override
        public SetTitlePayload decode(class_9129 buf) {
            // Reading mirrors encode, which writes only this one string, so adding a field means
            // changing both methods together.
            return new SetTitlePayload(buf.method_19772());
        }

        @Override
        public void encode(class_9129 buf, SetTitlePayload value) {
            buf.method_10814(value.titleId());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
