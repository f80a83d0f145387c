/*
 * Wraps one job id string as a class_8710 record; ID names it "set_job" under the "ageofleveling"
 * namespace, CODEC moves it through a class_9129 buffer, and method_56479 hands back that same ID.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SetJobPayload(String jobId) implements class_8710 {
    public static final class_8710.class_9154<SetJobPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "set_job"));

    public static final class_9139<class_9129, SetJobPayload> CODEC =
            new class_9139<class_9129, SetJobPayload>() {
                @Override
                public SetJobPayload decode(class_9129 buf) {
                    // Reads back the single string that encode writes, passing 64 to method_10800.
                    return new SetJobPayload(buf.method_10800(64));
                }

                @Override
                public void encode(class_9129 buf, SetJobPayload value) {
                    buf.method_10814(value.jobId());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
