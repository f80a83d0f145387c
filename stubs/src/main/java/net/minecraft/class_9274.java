/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.component.type.AttributeModifierSlot (intermediary
 * class_9274): where an item must be held for its modifiers to count.
 */
package net.minecraft;

public enum class_9274 {
    /** MAINHAND */
    field_49217
}
