/*
 * Tests the attribute formulas directly on a fresh PlayerData, without a game session.
 */
package dev.vito.ageofleveling.system.attribute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import dev.vito.ageofleveling.player.PlayerData;

import org.junit.jupiter.api.Test;

class AttributeRulesTest {
    @Test
    void dodgeCriticalAndAccuracyChancesGrowAboveTenAndStopAtTheirCaps() {
        PlayerData data = new PlayerData();
        // A new player sits at the base 10, so dodge and critical chance are both 0.
        assertEquals(0.0, AttributeSystem.getEvasionChance(data));
        assertEquals(0.0, AttributeSystem.getCriticalChance(data));

        // 40 points above the base of 10.
        data.setAgility(50);
        data.setPerception(50);
        // Dodge and critical chance gain the same amount for the same points, while accuracy gains
        // more: 0.08 against 0.06 at 40 points above base.
        assertEquals(0.06, AttributeSystem.getEvasionChance(data), 1e-9);
        assertEquals(0.06, AttributeSystem.getCriticalChance(data), 1e-9);
        assertEquals(0.08, AttributeSystem.getAccuracy(data), 1e-9);

        data.setAgility(999);
        data.setPerception(999);
        // At 999 each chance returns exactly its cap constant, not a larger value.
        assertEquals(AttributeSystem.MAX_EVASION_CHANCE, AttributeSystem.getEvasionChance(data));
        assertEquals(AttributeSystem.MAX_CRITICAL_CHANCE, AttributeSystem.getCriticalChance(data));
        assertEquals(AttributeSystem.MAX_ACCURACY, AttributeSystem.getAccuracy(data));
    }

    @Test
    void raisingAnAttributeIsRefusedWithoutPoints() {
        // The server answers a refused plus button with "Not enough Status Points"; the Status
        // screen itself only sends the click while the player has points.
        PlayerData data = new PlayerData();
        // A refused increase returns false and changes neither Vitality nor the stat points.
        assertFalse(AttributeSystem.increase(data, AttributeType.VITALITY));
        assertEquals(10, data.getVitality());
        assertEquals(0, data.getStatPoints());
    }
}
