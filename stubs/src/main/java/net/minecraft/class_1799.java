/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.item.ItemStack (intermediary class_1799): an item,
 * a count and the components set on it.
 */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 implements class_9322 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** isEmpty() */
    public boolean method_7960() {
        return item == null || count <= 0;
    }

    /** isOf(Item) */
    public boolean method_31574(class_1792 other) {
        return !method_7960() && item == other;
    }

    /** getName(): the custom name when one is set, else the item's name. */
    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        if (custom != null) {
            return custom;
        }
        return method_7960() ? class_2561.method_43470("Air") : item.getName();
    }

    /** set(ComponentType, Object): returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        if (this == field_8037) {
            return null;
        }
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        // Reads only components set on this stack; the game's stack also yields the item's default
        // components.
        return (T) components.get(type);
    }

    public class_1792 getItem() {
        // Gives null for an empty stack, where the game returns the air item.
        return method_7960() ? null : item;
    }

    public int getCount() {
        return method_7960() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != field_8037) {
            this.count = count;
        }
    }

    public void decrement(int amount) {
        setCount(count - amount);
    }

    public class_1799 copy() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @Override
    public String toString() {
        return method_7960() ? "0 air" : count + " " + item;
    }
}
