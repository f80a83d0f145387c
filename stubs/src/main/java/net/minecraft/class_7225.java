/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.registry.RegistryWrapper (intermediary class_7225)
 * and its WrapperLookup, handed to saved data when it is read or written.
 */
package net.minecraft;

public interface class_7225 {
    /** RegistryWrapper.WrapperLookup */
    interface class_7874 {
        class_7874 EMPTY = new class_7874() {
        };
    }
}
