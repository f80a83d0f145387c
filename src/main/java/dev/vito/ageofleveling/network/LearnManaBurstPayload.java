/*
 * A record payload with no fields, so only its ID carries meaning; encode writes nothing and
 * decode reads nothing.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record LearnManaBurstPayload() implements class_8710 {
    /**
     * The path is "learn_mana_burst" in the "ageofleveling" namespace.
     */
    public static final class_8710.class_9154<LearnManaBurstPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("ageofleveling", "learn_mana_burst"));

    public static final class_9139<class_9129, LearnManaBurstPayload> CODEC =
            new class_9139<class_9129, LearnManaBurstPayload>() {
                @Override
                public LearnManaBurstPayload decode(class_9129 buf) {
                    // Each decode builds a new empty instance; as a record with no components, all
                    // instances are equal.
                    return new LearnManaBurstPayload();
                }

                // Zero bytes go on the wire, matching the empty decode.
                @Override
                public void encode(class_9129 buf, LearnManaBurstPayload payload) {
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
