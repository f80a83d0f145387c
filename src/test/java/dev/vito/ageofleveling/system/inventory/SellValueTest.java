/*
 * Calls the static sell-value helper on throwaway material definitions that differ only in price.
 */
package dev.vito.ageofleveling.system.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class SellValueTest {
    @Test
    void anItemSellsForHalfItsPriceRoundedDownAndNeverBelowOneGold() {
        // 15 halves to 7.5 and rounds down to 7; a price of 1 halves to 0 and is lifted to the
        // one-gold floor.
        assertEquals(7, SystemInventoryService.getSellValue(priced(15)));
        assertEquals(1, SystemInventoryService.getSellValue(priced(1)));
    }

    private static SystemItemDefinition priced(int price) {
        return new SystemItemDefinition("test", SystemItemCategory.MATERIALS, "Test", price, null, "E", "Material", "", List.of(), false);
    }
}
