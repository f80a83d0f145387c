/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.registry.tag.TagKey (intermediary class_6862): a
 * named set of registry entries; here it holds its members itself.
 */
package net.minecraft;

import java.util.Set;

public record class_6862<T>(Set<T> members) {
    public boolean contains(T value) {
        return members.contains(value);
    }
}
