/*
 * A record payload carrying one quest id string with a fixed ID and a string codec.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ClaimQuestRewardPayload(String questId) implements class_8710 {
    /**
     * The path is "claim_quest_reward" in the "ageofleveling" namespace.
     */
    public static final class_8710.class_9154<ClaimQuestRewardPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("ageofleveling", "claim_quest_reward"));

    public static final class_9139<class_9129, ClaimQuestRewardPayload> CODEC =
            new class_9139<class_9129, ClaimQuestRewardPayload>() {
                @Override
                public ClaimQuestRewardPayload decode(class_9129 buf) {
                    // method_19772 here reads with no explicit limit, unlike the payloads that
                    // pass 64.
                    return new ClaimQuestRewardPayload(buf.method_19772());
                }

                @Override
                public void encode(class_9129 buf, ClaimQuestRewardPayload payload) {
                    // The string is written with method_10814; changing only one side of the codec
                    // breaks decoding of the field.
                    buf.method_10814(payload.questId());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
