/*
 * Checks the experience cost of four levels against 100 times the level to the power 1.35.
 */
package dev.vito.ageofleveling.system.level;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LevelCurveTest {
    @Test
    void aLevelCostsOneHundredTimesItsPowerOfOnePointThreeFive() {
        // Level 0 costs the same 100 as level 1 rather than zero; 9^1.35 is about 19.419 and
        // 10^1.35 about 22.387, which come out as 1942 and 2239.
        assertEquals(100, LevelSystem.getRequiredExperience(0));
        assertEquals(100, LevelSystem.getRequiredExperience(1));
        assertEquals(1942, LevelSystem.getRequiredExperience(9));
        assertEquals(2239, LevelSystem.getRequiredExperience(10));
    }
}
