/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.network.PacketByteBuf (intermediary class_2540): a
 * growable netty heap buffer with the game's string and UUID layouts (a VarInt byte length, then
 * UTF-8; two longs).
 */
package net.minecraft;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 extends UnpooledHeapByteBuf {
    public static final int DEFAULT_MAX_STRING_LENGTH = 32767;

    public class_2540() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    /** writeInt as the game names it in its own buffer. */
    public class_2540 method_53002(int value) {
        writeInt(value);
        return this;
    }

    /** writeLong */
    public class_2540 method_52974(long value) {
        writeLong(value);
        return this;
    }

    /** writeString(String) */
    public class_2540 method_10814(String value) {
        return method_10788(value, DEFAULT_MAX_STRING_LENGTH);
    }

    /** writeString(String, int maxLength) */
    public class_2540 method_10788(String value, int maxLength) {
        if (value.length() > maxLength) {
            // The game throws netty's EncoderException here and also rejects strings whose UTF-8
            // form is longer than three bytes per allowed character. This throws
            // IllegalArgumentException and checks only the character count.
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /** readString() */
    public String method_19772() {
        return method_10800(DEFAULT_MAX_STRING_LENGTH);
    }

    /** readString(int maxLength) */
    public String method_10800(int maxLength) {
        int length = readVarInt();
        if (length > maxLength * 3) {
            // The game reports these decoding limits with netty's DecoderException rather than
            // IllegalStateException.
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3 + ")");
        }
        if (length < 0 || length > readableBytes()) {
            throw new IllegalStateException("The received string length is invalid: " + length);
        }
        String value = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        if (value.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
        }
        return value;
    }

    /** writeUuid(UUID) */
    public class_2540 method_10797(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUuid() */
    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte current;
        do {
            current = readByte();
            value |= (current & 0x7F) << shift;
            shift += 7;
            if (shift > 35) {
                throw new IllegalStateException("VarInt too big");
            }
        } while ((current & 0x80) != 0);
        return value;
    }
}
