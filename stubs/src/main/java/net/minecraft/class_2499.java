/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.nbt.NbtList (intermediary class_2499): a list of
 * NBT values of one type.
 */
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> values = new ArrayList<>();

    /** getString(int): "" when the index or type does not match. */
    public String method_10608(int index) {
        return index >= 0 && index < values.size() && values.get(index) instanceof class_2519 string ? string.asString() : "";
    }

    public byte elementType() {
        return values.isEmpty() ? 0 : values.get(0).getType();
    }

    @Override
    public class_2520 get(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public void add(int index, class_2520 element) {
        if (!values.isEmpty() && element.getType() != elementType()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + element.getType() + " to list of " + elementType());
        }
        values.add(index, element);
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        // Unlike add, and unlike the game's set, this does no element-type check, so a list can
        // end up holding mixed types.
        return values.set(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        return values.remove(index);
    }

    @Override
    public byte getType() {
        return TYPE_LIST;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(values.size());
        for (class_2520 value : values) {
            value.write(out);
        }
    }

    static class_2499 readBody(DataInput in) throws IOException {
        byte type = in.readByte();
        // Unlike the game, the size is not checked against any read limit.
        int size = in.readInt();
        class_2499 list = new class_2499();
        for (int i = 0; i < size; i++) {
            list.add(class_2520.read(type, in));
        }
        return list;
    }
}
