/*
 * A record payload carrying one skill id string under a fixed ID, with a codec for that string.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CastSkillPayload(String skillId) implements class_8710 {
    /**
     * The path is "cast_skill" in the "ageofleveling" namespace.
     */
    public static final class_8710.class_9154<CastSkillPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("ageofleveling", "cast_skill"));

    public static final class_9139<class_9129, CastSkillPayload> CODEC =
            new class_9139<class_9129, CastSkillPayload>() {
                @Override
                public CastSkillPayload decode(class_9129 buf) {
                    // The decoder passes 64 to method_10800 as its read limit, while the encoder
                    // passes no limit to method_10814.
                    return new CastSkillPayload(buf.method_10800(64));
                }

                @Override
                public void encode(class_9129 buf, CastSkillPayload payload) {
                    buf.method_10814(payload.skillId());
                }
            };

    /**
     * method_56479 returns the shared ID, which pairs this payload with its registered type.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
