/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.network.codec.PacketCodec (intermediary class_9139):
 * writes a value to a buffer and reads it back.
 */
package net.minecraft;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);
}
