package dev.vito.ageofleveling.system.level;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.vito.ageofleveling.player.PlayerData;

import org.junit.jupiter.api.Test;

class LevelCurveTest {
    @Test
    void aLevelCostsOneHundredTimesItsPowerOfOnePointThreeFiveAndEveryFifthGivesASkillPoint() {
        assertEquals(100, LevelSystem.getRequiredExperience(0));
        assertEquals(100, LevelSystem.getRequiredExperience(1));
        assertEquals(1942, LevelSystem.getRequiredExperience(9));
        assertEquals(2239, LevelSystem.getRequiredExperience(10));

        // From level 4: 650 buys level 5 (a skill point), 878 level 6, and 72 are left over.
        PlayerData data = new PlayerData();
        data.setLevel(4);
        LevelSystem.addExperience(null, data, 1600);
        assertEquals(6, data.getLevel());
        assertEquals(72, data.getExperience());
        assertEquals(10, data.getStatPoints());
        assertEquals(1, data.getSkillPoints());
    }
}
