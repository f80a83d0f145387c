/*
 * Packs all cooldown data into one string field of a class_8710 record named "skill_cooldowns", so
 * this codec only moves the text through a class_9129 buffer and never looks inside it.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SkillCooldownPayload(String cooldowns) implements class_8710 {
    public static final class_8710.class_9154<SkillCooldownPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "skill_cooldowns"));

    public static final class_9139<class_9129, SkillCooldownPayload> CODEC =
            new class_9139<class_9129, SkillCooldownPayload>() {
                @Override
                public SkillCooldownPayload decode(class_9129 buf) {
                    // Decode passes 512 to method_10800, while encode writes the same single
                    // string with method_10814.
                    return new SkillCooldownPayload(buf.method_10800(512));
                }

                @Override
                public void encode(class_9129 buf, SkillCooldownPayload value) {
                    buf.method_10814(value.cooldowns());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
