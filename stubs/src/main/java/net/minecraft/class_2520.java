/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.nbt.NbtElement (intermediary class_2520): one NBT
 * value, written and read in the game's binary NBT layout.
 */
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    byte TYPE_BYTE = 1;
    byte TYPE_INT = 3;
    byte TYPE_LONG = 4;
    byte TYPE_DOUBLE = 6;
    byte TYPE_STRING = 8;
    byte TYPE_LIST = 9;
    byte TYPE_COMPOUND = 10;

    byte getType();

    void write(DataOutput out) throws IOException;

    static class_2520 read(byte type, DataInput in) throws IOException {
        return switch (type) {
            case TYPE_BYTE -> new class_2487.Primitive(TYPE_BYTE, in.readByte());
            case TYPE_INT -> new class_2487.Primitive(TYPE_INT, in.readInt());
            case TYPE_LONG -> new class_2487.Primitive(TYPE_LONG, in.readLong());
            case TYPE_DOUBLE -> new class_2487.Primitive(TYPE_DOUBLE, in.readDouble());
            case TYPE_STRING -> class_2519.method_23256(in.readUTF());
            case TYPE_LIST -> class_2499.readBody(in);
            case TYPE_COMPOUND -> class_2487.readBody(in);
            // Short, float, array and end tags, all known to the game, fail here as unknown types.
            default -> throw new IOException("Unknown NBT type " + type);
        };
    }
}
