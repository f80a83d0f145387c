package dev.vito.ageofleveling.system.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class SellValueTest {
    @Test
    void anItemSellsForHalfItsPriceRoundedDownAndNeverBelowOneGold() {
        assertEquals(1750, SystemInventoryService.getSellValue(SystemItemRegistry.getItem(SystemItemRegistry.HUNTER_BOW_ID)));
        assertEquals(2500, SystemInventoryService.getSellValue(SystemItemRegistry.getItem("steel_longsword")));
        assertEquals(7, SystemInventoryService.getSellValue(priced(15)));
        assertEquals(1, SystemInventoryService.getSellValue(priced(1)));
        assertEquals(1, SystemInventoryService.getSellValue(priced(0)));
    }

    private static SystemItemDefinition priced(int price) {
        return new SystemItemDefinition("test", SystemItemCategory.MATERIALS, "Test", price, null, "E", "Material", "", List.of(), false);
    }
}
