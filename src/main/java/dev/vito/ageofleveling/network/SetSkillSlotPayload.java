/*
 * Pairs a skill slot index with a skill id in a class_8710 record, named "set_skill_slot" in the
 * "ageofleveling" namespace, with CODEC converting it to and from a class_9129 buffer.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SetSkillSlotPayload(int slotIndex, String skillId) implements class_8710 {
    public static final class_8710.class_9154<SetSkillSlotPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "set_skill_slot"));

    public static final class_9139<class_9129, SetSkillSlotPayload> CODEC =
            new class_9139<class_9129, SetSkillSlotPayload>() {
                @Override
                public SetSkillSlotPayload decode(class_9129 buf) {
                    // On the wire the int slot comes first and the skill string second, so decode
                    // must read the fields in exactly the order encode writes them.
                    return new SetSkillSlotPayload(buf.readInt(), buf.method_19772());
                }

                @Override
                public void encode(class_9129 buf, SetSkillSlotPayload value) {
                    buf.method_53002(value.slotIndex());
                    buf.method_10814(value.skillId());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
