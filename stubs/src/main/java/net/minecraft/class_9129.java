/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.network.RegistryByteBuf (intermediary class_9129):
 * the buffer custom payloads are written to and read from.
 */
package net.minecraft;

public class class_9129 extends class_2540 {
    public class_9129() {
        super();
    }

    public class_9129(byte[] data) {
        super();
        writeBytes(data);
    }

    public byte[] toByteArray() {
        byte[] data = new byte[readableBytes()];
        getBytes(readerIndex(), data);
        return data;
    }
}
