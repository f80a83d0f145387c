package dev.vito.ageofleveling.system.title;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.vito.ageofleveling.entity.gecko.ModGeckoEntities;

import net.minecraft.class_1299;

import org.junit.jupiter.api.Test;

class TitleProgressTest {
    @Test
    void noBasicTitleCountsKillsOfAMobThatIsNotItsOwn() {
        // The Buryura is a spider to the game, but not for the Spider Killer title.
        assertEquals(TitleSystem.NONE_ID, TitleSystem.getTitleForKilledEntity(ModGeckoEntities.BURYURA));
        assertEquals(TitleSystem.NONE_ID, TitleSystem.getTitleForKilledEntity(class_1299.field_6091));
    }
}
