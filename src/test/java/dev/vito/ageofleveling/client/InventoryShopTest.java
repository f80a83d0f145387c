/*
 * Opens the inventory with gold and two potions, switches to the potion tab and selects the item,
 * then opens the shop on the same tab, reading each screen's texts.
 */
package dev.vito.ageofleveling.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class InventoryShopTest {
    @Test
    void tabsListTheOwnedItemsWithTheirDetailsAndTheShopListsItsCategoryWithTheGold() {
        Path world = GameSession.newWorld();
        String output = GameSession.play(world, 4, "/aol gold add 1000", "/aol sysitem add full_heal_potion 2", "key I",
                "shot " + world.resolve("weapons.png"),
                // The Potions/Misc tab and its first item; then SHOP and the same tab there.
                "click 360 110", "click 198 172", "shot " + world.resolve("potion.png"),
                "click 461 73", "click 350 110", "shot " + world.resolve("shop.png"));
        // The Weapons tab opens first: after the four tabs, its header and its count.
        List<String> weapons = Texts.lastShot(Texts.shot(output, world.resolve("weapons.png")));
        // Materials is the last of the four tab labels, so the two texts after it are the open
        // tab's header and its item count.
        int tabs = weapons.indexOf("Materials");
        assertEquals(List.of("Weapons", "0 itens"), weapons.subList(tabs + 1, tabs + 3), output);
        String potion = Texts.shot(output, world.resolve("potion.png"));
        // After the tab's count of 1 the next text is the stack's quantity, the 2 given by sysitem
        // add.
        assertEquals("2", Texts.after(potion, "1 itens"), output);
        assertEquals("Full Heal Potion", Texts.after(potion, "Name:"));
        assertEquals("B", Texts.after(potion, "Item Class:"));
        assertEquals("Consumable", Texts.after(potion, "Type:"));
        assertEquals("EQUIP", Texts.after(potion, "Recover 100% HP"));
        String shop = Texts.shot(output, world.resolve("shop.png"));
        // In the shop each item name is followed by its price, and the gold line still shows the
        // 1000 given at the start.
        assertEquals("1200G", Texts.after(shop, "Full Heal Potion"), output);
        assertEquals("900G", Texts.after(shop, "MP Potion"));
        assertTrue(Texts.lastShot(shop).contains("Gold: 1000G"), output);
    }
}
