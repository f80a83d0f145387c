/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.registry.tag.DamageTypeTags (intermediary
 * class_8103).
 */
package net.minecraft;

import java.util.Set;

public final class class_8103 {
    /** BYPASSES_INVULNERABILITY: the damage nothing may turn away. */
    public static final class_6862<class_5321<Object>> field_42242 = new class_6862<>(
            Set.of(class_8111.OUT_OF_WORLD, class_8111.GENERIC_KILL));

    private class_8103() {
    }
}
