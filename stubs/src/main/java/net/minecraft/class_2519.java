/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.nbt.NbtString (intermediary class_2519).
 */
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = value;
    }

    /** of(String) */
    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    public String asString() {
        return value;
    }

    @Override
    public byte getType() {
        return TYPE_STRING;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeUTF(value);
    }

    @Override
    public String toString() {
        // Wraps the value in double quotes without escaping, where the game escapes it and may
        // choose single quotes.
        return '"' + value + '"';
    }
}
