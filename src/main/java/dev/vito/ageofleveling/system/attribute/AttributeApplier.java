package dev.vito.ageofleveling.system.attribute;

import dev.vito.ageofleveling.player.PlayerData;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

/**
 * Применяет модификаторы атрибутов к игроку.
 */
public final class AttributeApplier {
    /**
     * These ids let update() find and replace only its own modifiers; renaming one leaves
     * modifiers added under the old id in place.
     */
    private static final class_2960 VITALITY_ID = class_2960.method_60655("ageofleveling", "vitality_health");
    private static final class_2960 STRENGTH_ID = class_2960.method_60655("ageofleveling", "strength_damage");
    private static final class_2960 AGILITY_SPEED_ID = class_2960.method_60655("ageofleveling", "agility_movement_speed");
    private static final class_2960 AGILITY_ATTACK_SPEED_ID = class_2960.method_60655("ageofleveling", "agility_attack_speed");
    private static final class_2960 PERCEPTION_LUCK_ID = class_2960.method_60655("ageofleveling", "perception_luck");

    private AttributeApplier() {
    }

    /**
     * Полностью пересобирает модификаторы наших систем.
     */
    public static void update(class_3222 player, PlayerData data) {
        // Each call removes and re-adds every modifier, so repeated calls never stack bonuses.
        applyModifier(player, class_5134.field_23716, VITALITY_ID, getVitalityHealthBonus(data));
        applyModifier(player, class_5134.field_23721, STRENGTH_ID, getStrengthDamageBonus(data));
        applyModifier(player, class_5134.field_23719, AGILITY_SPEED_ID, getAgilityMovementSpeedBonus(data));
        applyModifier(player, class_5134.field_23723, AGILITY_ATTACK_SPEED_ID, getAgilityAttackSpeedBonus(data));
        applyModifier(player, class_5134.field_23726, PERCEPTION_LUCK_ID, getPerceptionLuckBonus(data));

        // After the rebuild, method_6032 is capped at method_6063, because a lowered modifier can
        // leave it above that bound.
        if (player.method_6032() > player.method_6063()) {
            player.method_6033(player.method_6063());
        }
    }

    private static void applyModifier(class_3222 player,
                                      class_6880<class_1320> attribute,
                                      class_2960 id,
                                      double amount) {
        class_1324 instance = player.method_5996(attribute);
        if (instance == null) {
            return;
        }

        // Сначала удаляем именно наш id, а не все модификаторы на атрибуте.
        instance.method_6200(id);
        // A zero bonus leaves no modifier at all, not one with amount 0.
        if (amount == 0.0D) {
            return;
        }

        // ADD_VALUE означает "прибавить конкретное число" к базовому значению атрибута.
        instance.method_26837(new class_1322(
                id,
                amount,
                class_1322.class_1323.field_6328
        ));
    }

    /**
     * Unlike the other bonuses, there is no base of 10 here: Vitality 5 gives +10.
     */
    private static double getVitalityHealthBonus(PlayerData data) {
        // Каждое очко Vitality дает +2 max health (=1 сердце).
        return data.getVitality() * 2.0D;
    }

    /**
     * Example: Strength 18 gives (18 - 10) * 0.25 = +2.0; values at or below 10 give 0.
     */
    private static double getStrengthDamageBonus(PlayerData data) {
        // После 10 Strength каждое очко добавляет +0.25 урона.
        return Math.max(0, data.getStrength() - 10) * 0.25D;
    }

    private static double getAgilityMovementSpeedBonus(PlayerData data) {
        // После 10 Agility каждое очко добавляет +0.0015 к скорости передвижения.
        return Math.max(0, data.getAgility() - 10) * 0.0015D;
    }

    /**
     * Example: Agility 30 gives 20 * 0.02 = +0.4 attack speed and 20 * 0.0015 = +0.03 movement
     * speed.
     */
    private static double getAgilityAttackSpeedBonus(PlayerData data) {
        // После 10 Agility каждое очко добавляет +0.02 к скорости атаки.
        return Math.max(0, data.getAgility() - 10) * 0.02D;
    }

    private static double getPerceptionLuckBonus(PlayerData data) {
        // Vanilla Luck используется как скрытое значение удачи: каждое очко Perception после 10
        // дает +0.10 Luck.
        return Math.max(0, data.getPerception() - 10) * 0.1D;
    }
}
