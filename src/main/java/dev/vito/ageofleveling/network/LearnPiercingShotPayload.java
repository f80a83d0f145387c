/*
 * A record payload with no fields whose ID alone is its content; the codec moves no bytes either
 * way.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record LearnPiercingShotPayload() implements class_8710 {
    /**
     * The path is "learn_piercing_shot" in the "ageofleveling" namespace.
     */
    public static final class_8710.class_9154<LearnPiercingShotPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("ageofleveling", "learn_piercing_shot"));

    public static final class_9139<class_9129, LearnPiercingShotPayload> CODEC =
            new class_9139<class_9129, LearnPiercingShotPayload>() {
                @Override
                public LearnPiercingShotPayload decode(class_9129 buf) {
                    // Reads nothing from buf and returns a fresh empty instance.
                    return new LearnPiercingShotPayload();
                }

                // Writes nothing, so adding a record component means updating both codec methods
                // together.
                @Override
                public void encode(class_9129 buf, LearnPiercingShotPayload payload) {
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
