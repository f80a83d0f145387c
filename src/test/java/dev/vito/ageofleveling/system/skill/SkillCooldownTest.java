/*
 * Works the static cooldown manager directly, using a random player id so no other test shares the
 * key. It sets 21 ticks, advances time with tick() and reads the seconds shown and the on-cooldown
 * flag.
 */
package dev.vito.ageofleveling.system.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class SkillCooldownTest {
    @Test
    void aCooldownShowsWholeSecondsRoundedUpAndEndsAfterItsTicks() {
        UUID player = UUID.randomUUID();
        SkillCooldownManager.setCooldown(player, "mage_offense_01_arcane_bolt", 21);
        // 21 ticks is 1.05 seconds, shown as 2; after one tick, the 20 ticks left show as exactly
        // 1.
        assertEquals(2, SkillCooldownManager.getRemainingSeconds(player, "mage_offense_01_arcane_bolt"));
        SkillCooldownManager.tick();
        assertEquals(1, SkillCooldownManager.getRemainingSeconds(player, "mage_offense_01_arcane_bolt"));
        for (int i = 0; i < 19; i++) {
            SkillCooldownManager.tick();
        }
        // After 20 ticks in all, 1 tick remains; the 21st ends the cooldown and removes the entry,
        // which leaves the player's map empty.
        assertTrue(SkillCooldownManager.isOnCooldown(player, "mage_offense_01_arcane_bolt"));
        SkillCooldownManager.tick();
        assertFalse(SkillCooldownManager.isOnCooldown(player, "mage_offense_01_arcane_bolt"));
        assertTrue(SkillCooldownManager.getCooldowns(player).isEmpty());
    }
}
