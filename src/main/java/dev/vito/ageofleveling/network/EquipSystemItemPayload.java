/*
 * A record payload carrying one item id string under a fixed ID, with a codec that round-trips
 * that string.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record EquipSystemItemPayload(String itemId) implements class_8710 {
    /**
     * The path is "equip_system_item" in the "ageofleveling" namespace.
     */
    public static final class_8710.class_9154<EquipSystemItemPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("ageofleveling", "equip_system_item"));

    public static final class_9139<class_9129, EquipSystemItemPayload> CODEC =
            new class_9139<class_9129, EquipSystemItemPayload>() {
                @Override
                public EquipSystemItemPayload decode(class_9129 buf) {
                    // The string is decoded with method_19772, with no explicit length passed, and
                    // written with method_10814 in encode.
                    return new EquipSystemItemPayload(buf.method_19772());
                }

                @Override
                public void encode(class_9129 buf, EquipSystemItemPayload payload) {
                    buf.method_10814(payload.itemId());
                }
            };

    /**
     * method_56479 returns ID, tying every instance to the same payload type.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
