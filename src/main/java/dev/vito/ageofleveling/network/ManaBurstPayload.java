/*
 * A record payload with no fields, identified only by its ID; the codec writes and reads no bytes.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ManaBurstPayload() implements class_8710 {
    /**
     * The path is "mana_burst" in the "ageofleveling" namespace.
     */
    public static final class_8710.class_9154<ManaBurstPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("ageofleveling", "mana_burst"));

    public static final class_9139<class_9129, ManaBurstPayload> CODEC =
            new class_9139<class_9129, ManaBurstPayload>() {
                @Override
                public ManaBurstPayload decode(class_9129 buf) {
                    // Returns a new empty instance without touching buf; any two instances are
                    // equal as records.
                    return new ManaBurstPayload();
                }

                @Override
                public void encode(class_9129 buf, ManaBurstPayload payload) {
                }
            };

    /**
     * method_56479 returns the shared ID.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
