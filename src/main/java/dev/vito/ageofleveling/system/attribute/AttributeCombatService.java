/*
 * Turns player attributes into combat effects: it scales the damage a player deals and rolls
 * critical hits, decides whether a player dodges a hit (Evasion reduced by the attacker's
 * Accuracy), and widens detection range and narrows projectile spread from Perception. Damage
 * dealt through damage() pushes its type onto a per-thread stack before the hit, so
 * modifyOutgoingDamage and allowDamage, running during that same hit, read it back through
 * currentDamageType. Without a pushed type, the type is inferred from the damage source. The
 * stack's ThreadLocal slot is cleared whenever the stack is found empty.
 */
package dev.vito.ageofleveling.system.attribute;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerDataManager;
import dev.vito.ageofleveling.system.skill.AssassinSkillSystem;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

/**
 * Связывает атрибуты с боевой логикой Minecraft.
 */
public final class AttributeCombatService {
    /**
     * Detection range at zero bonus Perception; only the part of AttributeSystem.getDetectionRange
     * above this is added as a bonus.
     */
    private static final double BASE_DETECTION_RANGE = 16.0D;
    private static final float CRITICAL_MULTIPLIER = 1.5F;
    private static final ThreadLocal<Deque<AttributeDamageType>> DAMAGE_TYPE_STACK =
            ThreadLocal.withInitial(ArrayDeque::new);

    private AttributeCombatService() {
    }

    /**
     * Усиливает урон, нанесенный игроком, по его атрибутам и бросает шанс крита.
     */
    public static float modifyOutgoingDamage(class_1309 target, class_1282 source, float amount) {
        // Non-player sources, self-damage and zero or negative amounts pass through unchanged.
        if (amount <= 0.0F || !(source.method_5529() instanceof class_3222 attacker) || attacker == target) {
            return amount;
        }

        AttributeDamageType type = resolveDamageType(source);
        if (type == AttributeDamageType.TRUE) {
            return amount;
        }

        PlayerData attackerData = PlayerDataManager.get(attacker);
        // Example: Strength 110 gives 100 × 0.0025 = 0.25, so physical is 1.25. Intelligence 30
        // gives 0.05, so magical is 1.05. HYBRID then yields 1 + (0.25 + 0.05) × 0.5 = 1.15.
        double multiplier = switch (type) {
            case PHYSICAL -> AttributeSystem.getPhysicalDamage(attackerData);
            case MAGICAL -> AttributeSystem.getMagicDamage(attackerData);
            case HYBRID -> {
                double physical = AttributeSystem.getPhysicalDamage(attackerData) - 1.0D;
                double magical = AttributeSystem.getMagicDamage(attackerData) - 1.0D;
                yield 1.0D + (physical + magical) * 0.5D;
            }
            case TRUE -> 1.0D;
        };

        // Example: amount 10 with multiplier 1.15 gives 11.5, and a critical hit raises it to
        // 17.25.
        float scaled = (float) (amount * multiplier);
        double criticalChance = AttributeSystem.getCriticalChance(attackerData);
        // A critical hit happens when the attacker's random roll falls below the Perception-based
        // chance, which AttributeSystem caps at 0.25.
        if (attacker.method_59922().method_43058() < criticalChance) {
            scaled *= CRITICAL_MULTIPLIER;
            showCriticalFeedback(attacker, target);
        }
        return Math.max(0.0F, scaled);
    }

    /**
     * Решает, уклонился ли игрок-защитник от удара благодаря Evasion.
     */
    public static boolean allowDamage(class_1309 target, class_1282 source, float amount) {
        // Returning true lets the hit through. Only a false result, reached after a successful
        // dodge roll, stops it.
        if (amount <= 0.0F || !(target instanceof class_3222 defender)) {
            return true;
        }

        class_1297 sourceEntity = source.method_5529();
        // Hits with no source entity, and hits from the defender itself, cannot be dodged.
        if (sourceEntity == null || sourceEntity == defender) {
            return true;
        }

        // Урон с этим тегом и TRUE-урон уклонением не избегаются.
        if (source.method_48789(class_8103.field_42242) || currentDamageType() == AttributeDamageType.TRUE) {
            return true;
        }

        PlayerData defenderData = PlayerDataManager.get(defender);
        double defenderEvasion = AttributeSystem.getEvasionChance(defenderData);
        if (sourceEntity instanceof class_3222 attacker) {
            if (AssassinSkillSystem.bypassesAttributeEvasion(attacker)) {
                return true;
            }
            // Accuracy атакующего игрока снижает Evasion цели.
            PlayerData attackerData = PlayerDataManager.get(attacker);
            // Example: defender Agility 110 gives 0.15 Evasion, and attacker Perception 60 gives
            // 0.10 Accuracy. That leaves 0.05, and Evasion never drops below zero.
            defenderEvasion = Math.max(0.0D, defenderEvasion - AttributeSystem.getAccuracy(attackerData));
        }

        // The dodge succeeds only when the roll lands below the remaining Evasion, so an Evasion
        // of zero skips the roll entirely.
        if (defenderEvasion <= 0.0D || defender.method_59922().method_43058() >= defenderEvasion) {
            return true;
        }

        showDodgeFeedback(defender);
        return false;
    }

    public static boolean damagePhysical(class_3222 attacker, class_1309 target, float amount) {
        return damage(attacker, target, amount, AttributeDamageType.PHYSICAL);
    }

    public static boolean damageMagical(class_3222 attacker, class_1309 target, float amount) {
        return damage(attacker, target, amount, AttributeDamageType.MAGICAL);
    }

    public static boolean damageHybrid(class_3222 attacker, class_1309 target, float amount) {
        return damage(attacker, target, amount, AttributeDamageType.HYBRID);
    }

    public static boolean damage(class_3222 attacker,
                                 class_1309 target,
                                 float amount,
                                 AttributeDamageType type) {
        // Returns false without dealing damage for a null attacker or target, or a non-positive
        // amount. Otherwise it returns the result of the target's damage call.
        if (attacker == null || target == null || amount <= 0.0F) {
            return false;
        }

        Deque<AttributeDamageType> stack = DAMAGE_TYPE_STACK.get();
        // Новый тип кладется в стек, потому что вызовы урона могут быть вложенными.
        // pop в finally гарантирует чистоту контекста даже при исключении.
        stack.push(type == null ? AttributeDamageType.PHYSICAL : type);
        try {
            return target.method_5643(attacker.method_48923().method_48802(attacker), amount);
        } finally {
            stack.pop();
            // Removing the empty deque frees this thread's slot. The next get() builds a fresh
            // deque through withInitial.
            if (stack.isEmpty()) {
                DAMAGE_TYPE_STACK.remove();
            }
        }
    }

    /**
     * Добавляет к исходной дальности обнаружения бонус от Perception, не больше 64 блоков.
     */
    public static double getEffectiveDetectionRange(class_3222 player, double originalRange) {
        if (player == null) {
            return originalRange;
        }
        PlayerData data = PlayerDataManager.get(player);
        // Example: Perception 60 gives a range of 16 + 50 × 0.4 = 36, so the bonus is 20. An
        // original range of 30 becomes 50, the result never exceeds 64, and a negative original
        // range counts as 0.
        double perceptionBonus = Math.max(0.0D, AttributeSystem.getDetectionRange(data) - BASE_DETECTION_RANGE);
        return Math.min(AttributeSystem.MAX_DETECTION_RANGE, Math.max(0.0D, originalRange) + perceptionBonus);
    }

    /**
     * Меньше возвращаемое значение - меньше разброс стрелка.
     */
    public static double getProjectileSpreadMultiplier(class_3222 shooter) {
        if (shooter == null) {
            return 1.0D;
        }
        PlayerData data = PlayerDataManager.get(shooter);
        // Example: Perception 60 gives Accuracy 0.10 and a multiplier of 0.90. The 0.75 floor
        // equals 1 minus MAX_ACCURACY, so it is reached exactly at the Accuracy cap.
        return Math.max(0.75D, 1.0D - AttributeSystem.getAccuracy(data));
    }

    /**
     * A type pushed by damage() overrides inspection of the source. Otherwise two specific
     * damage-type keys count as MAGICAL and everything else counts as PHYSICAL.
     */
    private static AttributeDamageType resolveDamageType(class_1282 source) {
        AttributeDamageType custom = currentDamageType();
        if (custom != null) {
            return custom;
        }
        if (source.method_49708(class_8111.field_42349) || source.method_49708(class_8111.field_42329)) {
            return AttributeDamageType.MAGICAL;
        }
        return AttributeDamageType.PHYSICAL;
    }

    /**
     * peek gives null on an empty stack. The slot is removed in that case because get() may have
     * just created the deque.
     */
    private static AttributeDamageType currentDamageType() {
        Deque<AttributeDamageType> stack = DAMAGE_TYPE_STACK.get();
        AttributeDamageType type = stack.peek();
        if (stack.isEmpty()) {
            DAMAGE_TYPE_STACK.remove();
        }
        return type;
    }

    private static void showCriticalFeedback(class_3222 attacker, class_1309 target) {
        attacker.method_7353(class_2561.method_43470("CRITICAL!").method_27692(class_124.field_1065), true);
        attacker.method_37908().method_8396(null, attacker.method_24515(), class_3417.field_15016,
                attacker.method_5634(), 0.75F, 1.15F);
        // Particles are spawned only when the target's world is a class_3218. The message and
        // sound are sent regardless.
        if (target.method_37908() instanceof class_3218 world) {
            world.method_14199(class_2398.field_11205,
                    target.method_23317(), target.method_23318() + target.method_17682() * 0.55D, target.method_23321(),
                    12, 0.3D, 0.35D, 0.3D, 0.08D);
        }
    }

    private static void showDodgeFeedback(class_3222 defender) {
        defender.method_7353(class_2561.method_43470("DODGE").method_27692(class_124.field_1075), true);
        defender.method_37908().method_8396(null, defender.method_24515(), class_3417.field_14879,
                defender.method_5634(), 0.35F, 1.65F);
        defender.method_51469().method_14199(class_2398.field_11204,
                defender.method_23317(), defender.method_23318() + defender.method_17682() * 0.45D, defender.method_23321(),
                8, 0.3D, 0.3D, 0.3D, 0.03D);
    }
}
