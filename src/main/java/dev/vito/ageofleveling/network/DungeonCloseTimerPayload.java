/*
 * A record payload carrying one int tick count under a fixed ID, sent as a single int.
 */
package dev.vito.ageofleveling.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record DungeonCloseTimerPayload(int remainingTicks) implements class_8710 {
    /**
     * The path is "dungeon_close_timer" in the "ageofleveling" namespace.
     */
    public static final class_8710.class_9154<DungeonCloseTimerPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("ageofleveling", "dungeon_close_timer"));

    public static final class_9139<class_9129, DungeonCloseTimerPayload> CODEC =
            new class_9139<class_9129, DungeonCloseTimerPayload>() {
                @Override
                public DungeonCloseTimerPayload decode(class_9129 buf) {
                    // Any int round-trips unchanged, zero and negatives included; the codec itself
                    // never clamps.
                    return new DungeonCloseTimerPayload(buf.readInt());
                }

                @Override
                public void encode(class_9129 buf, DungeonCloseTimerPayload payload) {
                    // The value is written with method_53002, which must match readInt in decode.
                    buf.method_53002(payload.remainingTicks());
                }
            };

    /**
     * This returns the shared static ID, the same instance for every payload.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
