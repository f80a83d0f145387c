/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.damage.DamageSource (intermediary
 * class_1282): the type of a hit, the entity that dealt it directly and the one behind it.
 */
package net.minecraft;

public class class_1282 {
    private final class_5321<Object> type;
    private final class_1297 source;
    private final class_1297 attacker;

    public class_1282(class_5321<Object> type, class_1297 source, class_1297 attacker) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
    }

    /** isIn(TagKey) */
    public boolean method_48789(class_6862<class_5321<Object>> tag) {
        return tag.contains(type);
    }

    /** isOf(RegistryKey) */
    public boolean method_49708(class_5321<?> key) {
        return type == key;
    }

    /** getSource(): the entity that dealt the damage directly (an arrow, a mob). */
    public class_1297 method_5526() {
        return source;
    }

    /** getAttacker(): the entity responsible (an arrow's shooter). */
    public class_1297 method_5529() {
        return attacker;
    }

    /** getPosition() */
    public class_243 method_5510() {
        return source == null ? null : source.method_19538();
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.method_29177().getPath() + ")";
    }
}
