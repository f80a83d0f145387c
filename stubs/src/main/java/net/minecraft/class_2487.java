/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.nbt.NbtCompound (intermediary class_2487): named
 * NBT values. Reading a missing key, or one of another type, gives the type's default, as in the
 * game.
 */
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    /** A number or flag value (byte, int, long, double). */
    record Primitive(byte type, Object value) implements class_2520 {
        @Override
        public byte getType() {
            return type;
        }

        @Override
        public void write(DataOutput out) throws IOException {
            switch (type) {
                case TYPE_BYTE -> out.writeByte((Byte) value);
                case TYPE_INT -> out.writeInt((Integer) value);
                case TYPE_LONG -> out.writeLong((Long) value);
                default -> out.writeDouble((Double) value);
            }
        }

        @Override
        public String toString() {
            // Prints the bare number, such as 1, where the game's SNBT text adds a type suffix
            // such as 1b or 3L.
            return String.valueOf(value);
        }
    }

    /** getKeys() */
    public Set<String> method_10541() {
        return entries.keySet();
    }

    /** contains(String) */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** put(String, NbtElement) */
    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    public class_2520 getElement(String key) {
        return entries.get(key);
    }

    /** putInt(String, int) */
    public void method_10569(String key, int value) {
        entries.put(key, new Primitive(TYPE_INT, value));
    }

    /** putLong(String, long) */
    public void method_10544(String key, long value) {
        entries.put(key, new Primitive(TYPE_LONG, value));
    }

    /** putBoolean(String, boolean): stored as a byte, as in the game. */
    public void method_10556(String key, boolean value) {
        entries.put(key, new Primitive(TYPE_BYTE, (byte) (value ? 1 : 0)));
    }

    /** putString(String, String) */
    public void method_10582(String key, String value) {
        entries.put(key, class_2519.method_23256(value));
    }

    public void putDouble(String key, double value) {
        entries.put(key, new Primitive(TYPE_DOUBLE, value));
    }

    /** getInt(String) */
    public int method_10550(String key) {
        // Number.intValue truncates toward zero, so a stored double of -1.5 reads back as -1. The
        // game's double tag floors it and gives -2.
        return number(key).intValue();
    }

    /** getLong(String) */
    public long method_10537(String key) {
        return number(key).longValue();
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    /** getBoolean(String) */
    public boolean method_10577(String key) {
        return number(key).byteValue() != 0;
    }

    /** getString(String) */
    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 string ? string.asString() : "";
    }

    /** getCompound(String): a new empty compound when missing. */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    /** getList(String, int elementType): an empty list when missing or of another element type. */
    public class_2499 method_10554(String key, int elementType) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.elementType() == elementType)) {
            return list;
        }
        return new class_2499();
    }

    private Number number(String key) {
        return entries.get(key) instanceof Primitive primitive ? (Number) primitive.value() : 0;
    }

    @Override
    public byte getType() {
        return TYPE_COMPOUND;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> entry : entries.entrySet()) {
            out.writeByte(entry.getValue().getType());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(0);
    }

    static class_2487 readBody(DataInput in) throws IOException {
        class_2487 compound = new class_2487();
        byte type;
        // Unlike the game, the reader sets no limit on nesting depth or total size.
        while ((type = in.readByte()) != 0) {
            String key = in.readUTF();
            compound.entries.put(key, class_2520.read(type, in));
        }
        return compound;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, class_2520> entry : entries.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return out.append('}').toString();
    }
}
