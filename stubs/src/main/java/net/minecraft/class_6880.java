/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.registry.entry.RegistryEntry (intermediary
 * class_6880): a reference to a registered value (status effects, attributes, some sounds).
 * comp_349 is value().
 */
package net.minecraft;

public final class class_6880<T> {
    private final T value;

    private class_6880(T value) {
        this.value = value;
    }

    public static <T> class_6880<T> of(T value) {
        return new class_6880<>(value);
    }

    public T comp_349() {
        return value;
    }

    @Override
    public String toString() {
        return "Reference{" + value + "}";
    }
}
