/*
 * A record payload carrying one int slot index under a fixed ID, encoded as a single int.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CastEquippedSkillPayload(int slotIndex) implements class_8710 {
    /**
     * The path is "cast_equipped_skill" in the "ageofleveling" namespace.
     */
    public static final class_8710.class_9154<CastEquippedSkillPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("ageofleveling", "cast_equipped_skill"));

    public static final class_9139<class_9129, CastEquippedSkillPayload> CODEC =
            new class_9139<class_9129, CastEquippedSkillPayload>() {
                @Override
                public CastEquippedSkillPayload decode(class_9129 buf) {
                    // The codec does no bounds check, so a negative or out-of-range slot decodes
                    // unchanged.
                    return new CastEquippedSkillPayload(buf.readInt());
                }

                @Override
                public void encode(class_9129 buf, CastEquippedSkillPayload payload) {
                    // This must stay symmetric with readInt above, one int each way.
                    buf.method_53002(payload.slotIndex());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
