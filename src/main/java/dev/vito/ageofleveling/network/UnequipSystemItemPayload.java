/*
 * Holds one system item id in a class_8710 record named "unequip_system_item" under the
 * "ageofleveling" namespace, where CODEC moves the id through a class_9129 buffer and method_56479
 * reports ID.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record UnequipSystemItemPayload(String itemId) implements class_8710 {
    public static final class_8710.class_9154<UnequipSystemItemPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("ageofleveling", "unequip_system_item"));

    public static final class_9139<class_9129, UnequipSystemItemPayload> CODEC =
            new class_9139<class_9129, UnequipSystemItemPayload>() {
                @Override
                public UnequipSystemItemPayload decode(class_9129 buf) {
                    // The id is read with method_19772, the same call SetTitlePayload uses, and
                    // must match the single string encode writes.
                    return new UnequipSystemItemPayload(buf.method_19772());
                }

                @Override
                public void encode(class_9129 buf, UnequipSystemItemPayload value) {
                    buf.method_10814(value.itemId());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
