/*
 * Converts a player's stored attribute values into gameplay numbers and spends stat points to
 * raise attributes. Damage bonuses, evasion, critical chance, accuracy and detection range count
 * only the points above BASE_ATTRIBUTE_VALUE and are capped by the MAX constants. Max health,
 * movement speed, attack speed, max mana and luck grow linearly with the full value and have no
 * cap.
 */
package dev.vito.ageofleveling.system.attribute;

import dev.vito.ageofleveling.player.PlayerData;

public final class AttributeSystem {
    public static final int BASE_ATTRIBUTE_VALUE = 10;

    public static final double MAX_PHYSICAL_DAMAGE_BONUS = 0.25D;
    public static final double MAX_MAGIC_DAMAGE_BONUS = 0.25D;
    public static final double MAX_EVASION_CHANCE = 0.20D;
    public static final double MAX_CRITICAL_CHANCE = 0.25D;
    public static final double MAX_ACCURACY = 0.25D;
    public static final double MAX_DETECTION_RANGE = 64.0D;

    private AttributeSystem() {
    }

    /**
     * Returns false and changes nothing when no stat points remain. Otherwise it spends exactly
     * one point and raises the chosen attribute by one.
     */
    public static boolean increase(PlayerData data, AttributeType type) {
        if (data.getStatPoints() <= 0) {
            return false;
        }
        data.addStatPoints(-1);
        switch (type) {
            case STRENGTH -> data.addStrength(1);
            case AGILITY -> data.addAgility(1);
            case VITALITY -> data.addVitality(1);
            case INTELLIGENCE -> data.addIntelligence(1);
            case PERCEPTION -> data.addPerception(1);
        }
        return true;
    }

    public static double getPhysicalDamage(PlayerData data) {
        // The 0.25 cap is reached at 100 bonus points (Strength 110). getMagicDamage follows the
        // same curve with Intelligence.
        return 1.0D + Math.min(MAX_PHYSICAL_DAMAGE_BONUS, getBonusPoints(data.getStrength()) * 0.0025D);
    }

    public static double getMagicDamage(PlayerData data) {
        return 1.0D + Math.min(MAX_MAGIC_DAMAGE_BONUS, getBonusPoints(data.getIntelligence()) * 0.0025D);
    }

    public static double getMaxHealth(PlayerData data) {
        return 20 + data.getVitality() * 2.0D;
    }

    public static double getMovementSpeed(PlayerData data) {
        return 0.1D + data.getAgility() * 0.002D;
    }

    public static double getAttackSpeed(PlayerData data) {
        return 4.0D + data.getAgility() * 0.03D;
    }

    public static double getEvasionChance(PlayerData data) {
        // At 0.0015 per point, Agility 143 gives 0.1995, and from Agility 144 on the value is held
        // at 0.20.
        return Math.min(MAX_EVASION_CHANCE, getBonusPoints(data.getAgility()) * 0.0015D);
    }

    public static double getMaxMana(PlayerData data) {
        return 100.0D + data.getIntelligence() * 5.0D;
    }

    public static double getCriticalChance(PlayerData data) {
        // The 0.25 cap needs 167 bonus points (Perception 177). Accuracy uses the same bonus
        // points at 0.002 each and caps at Perception 135.
        return Math.min(MAX_CRITICAL_CHANCE, getBonusPoints(data.getPerception()) * 0.0015D);
    }

    public static double getAccuracy(PlayerData data) {
        return Math.min(MAX_ACCURACY, getBonusPoints(data.getPerception()) * 0.002D);
    }

    public static double getLuck(PlayerData data) {
        return data.getPerception() * 0.1D;
    }

    public static double getDetectionRange(PlayerData data) {
        // Reaches the 64-block cap at 120 bonus points (Perception 130).
        return Math.min(MAX_DETECTION_RANGE, 16.0D + getBonusPoints(data.getPerception()) * 0.4D);
    }

    /**
     * Values at or below the base give 0. For example, Perception 7 contributes no bonus.
     */
    private static int getBonusPoints(int attributeValue) {
        return Math.max(0, attributeValue - BASE_ATTRIBUTE_VALUE);
    }
}
