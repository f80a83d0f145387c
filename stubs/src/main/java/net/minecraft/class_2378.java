/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.registry.Registry (intermediary class_2378): ids
 * mapped to entries, in registration order.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2378<T> {
    private final class_2960 name;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idOf = new IdentityHashMap<>();

    public class_2378(class_2960 name) {
        this.name = name;
    }

    /** register(Registry, Identifier, Object): an id may be taken once. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in registry " + registry.name);
        }
        registry.byId.put(id, entry);
        registry.idOf.put(entry, id);
        return entry;
    }

    public T get(class_2960 id) {
        // An unknown id gives null in this stub, while the game's block and item registries give
        // their default entry, air.
        return byId.get(id);
    }

    public class_2960 getId(T entry) {
        return idOf.get(entry);
    }

    public List<T> entries() {
        return Collections.unmodifiableList(new ArrayList<>(byId.values()));
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
