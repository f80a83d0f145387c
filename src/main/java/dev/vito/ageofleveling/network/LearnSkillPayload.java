/*
 * A record payload carrying one skill id string under a fixed ID, with a codec for that string.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record LearnSkillPayload(String skillId) implements class_8710 {
    /**
     * The path is "learn_skill" in the "ageofleveling" namespace.
     */
    public static final class_8710.class_9154<LearnSkillPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("ageofleveling", "learn_skill"));

    public static final class_9139<class_9129, LearnSkillPayload> CODEC =
            new class_9139<class_9129, LearnSkillPayload>() {
                @Override
                public LearnSkillPayload decode(class_9129 buf) {
                    // The string is read with method_10800 and a limit of 64, while encode writes
                    // it with method_10814 and passes no limit.
                    return new LearnSkillPayload(buf.method_10800(64));
                }

                @Override
                public void encode(class_9129 buf, LearnSkillPayload payload) {
                    buf.method_10814(payload.skillId());
                }
            };

    /**
     * This returns the shared static ID.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
