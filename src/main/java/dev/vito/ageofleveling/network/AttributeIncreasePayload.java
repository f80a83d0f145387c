/*
 * A record payload carrying one int, an attribute ordinal, with a fixed ID and a codec that writes
 * and reads that int.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record AttributeIncreasePayload(int attributeOrdinal) implements class_8710 {
    /**
     * The ID is built from the namespace "ageofleveling" and the path "increase_attribute", and it
     * must differ from every other registered payload type.
     */
    public static final class_8710.class_9154<AttributeIncreasePayload> ID =
            new class_8710.class_9154(class_2960.method_60655("ageofleveling", "increase_attribute"));

    public static final class_9139<class_9129, AttributeIncreasePayload> CODEC =
            new class_9139<class_9129, AttributeIncreasePayload>() {
                @Override
                public AttributeIncreasePayload decode(class_9129 buf) {
                    // readInt must consume exactly what method_53002 wrote in encode; the codec
                    // has no range check, so any int, negative included, comes through.
                    return new AttributeIncreasePayload(buf.readInt());
                }

                @Override
                public void encode(class_9129 buf, AttributeIncreasePayload payload) {
                    buf.method_53002(payload.attributeOrdinal());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
