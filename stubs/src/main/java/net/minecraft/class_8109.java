/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.damage.DamageSources (intermediary
 * class_8109): factories for the damage sources of one world.
 */
package net.minecraft;

public class class_8109 {
    /** playerAttack(PlayerEntity) */
    public class_1282 method_48802(class_1657 attacker) {
        return new class_1282(class_8111.PLAYER_ATTACK, attacker, attacker);
    }

    public class_1282 mobAttack(class_1309 attacker) {
        return new class_1282(class_8111.MOB_ATTACK, attacker, attacker);
    }

    public class_1282 arrow(class_1297 arrow, class_1297 shooter) {
        return new class_1282(class_8111.ARROW, arrow, shooter);
    }

    public class_1282 explosion(class_1297 source, class_1297 attacker) {
        // Always uses the explosion type, while the game's explosion picks the player explosion
        // type when both source and attacker are given.
        return new class_1282(class_8111.EXPLOSION, source, attacker);
    }

    public class_1282 magic() {
        return new class_1282(class_8111.field_42349, null, null);
    }

    public class_1282 wither() {
        return new class_1282(class_8111.WITHER, null, null);
    }

    public class_1282 onFire() {
        return new class_1282(class_8111.ON_FIRE, null, null);
    }

    public class_1282 fall() {
        return new class_1282(class_8111.FALL, null, null);
    }

    /** genericKill(): what /kill deals. */
    public class_1282 genericKill() {
        return new class_1282(class_8111.GENERIC_KILL, null, null);
    }
}
