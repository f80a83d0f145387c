/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.registry.RegistryKey (intermediary class_5321): a
 * registry name and an id. Keys are interned, so equal keys are the same object.
 */
package net.minecraft;

import java.util.concurrent.ConcurrentHashMap;

public final class class_5321<T> {
    private static final ConcurrentHashMap<String, class_5321<?>> INTERNED = new ConcurrentHashMap<>();

    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    /** of(RegistryKey registryRef, Identifier value) */
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registryRef, class_2960 value) {
        return intern(registryRef.value, value);
    }

    /** The key that names a registry itself. */
    public static <T> class_5321<class_2378<T>> ofRegistry(class_2960 registry) {
        return intern(class_2960.method_60656("root"), registry);
    }

    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> intern(class_2960 registry, class_2960 value) {
        return (class_5321<T>) INTERNED.computeIfAbsent(registry + " / " + value, k -> new class_5321<>(registry, value));
    }

    /** getValue() */
    public class_2960 method_29177() {
        return value;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
