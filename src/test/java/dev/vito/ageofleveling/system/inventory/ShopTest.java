package dev.vito.ageofleveling.system.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ShopTest {
    // Places on the inventory and shop screens: the SHOP or SELL/BUY switch, BACK, the first two
    // shop rows' buttons, the first owned item and the details' EQUIP/UNEQUIP button.
    private static final String SHOP = "click 460 72";
    private static final String SELL_MODE = "click 448 72";
    private static final String BACK = "click 185 72";
    private static final String FIRST_ROW = "click 430 160";
    private static final String SECOND_ROW = "click 430 208";
    private static final String FIRST_ITEM = "click 204 178";
    private static final String EQUIP = "click 450 234";

    @Test
    void buyEquipKeepInTheHotbarThenUnequipAndSell() {
        Path world = GameSession.newWorld();
        String output = GameSession.play(world, 4, "/aol gold add 5000", "key I", SHOP,
                // The Hunter Bow costs 3500G, the Magic Staff 4000G: its greyed-out BUY sends nothing.
                FIRST_ROW, SECOND_ROW, BACK, FIRST_ITEM, EQUIP, "tick 5",
                SHOP, SELL_MODE, "shot " + world.resolve("equipped.png"), FIRST_ROW, "key ESCAPE",
                "drop", "shot " + world.resolve("dropped.png"), "tick 5", "shot " + world.resolve("kept.png"),
                "key I", FIRST_ITEM, EQUIP, SHOP, SELL_MODE, FIRST_ROW, "shot " + world.resolve("sold.png"));

        assertEquals(List.of("Bought: Hunter Bow (-3500G)", "Equipped in hotbar: Hunter Bow",
                "Unequipped: Hunter Bow", "Sold: Hunter Bow (+1750G)"), GameSession.lines(output, "[action bar] "), output);
        // An equipped item is shown as such in the sell list, its SELL greyed out, and the click on it sells nothing.
        String equipped = Texts.shot(output, world.resolve("equipped.png"));
        assertTrue(Texts.lastShot(equipped).contains("Equipped") && equipped.contains("#FF888888 SELL"), output);
        String bow = "[shot] hotbar [0: 1 ageofleveling:bow \"Hunter Bow\"]";
        String dropped = Texts.shot(output, world.resolve("dropped.png"));
        assertTrue(dropped.contains("[shot] hotbar []") && dropped.contains("sees minecraft:item"), output);
        String kept = Texts.shot(output, world.resolve("kept.png"));
        assertTrue(kept.contains(bow) && !kept.contains("sees minecraft:item"), output);
        String sold = Texts.shot(output, world.resolve("sold.png"));
        assertTrue(sold.contains("[shot] hotbar []") && Texts.lastShot(sold).contains("Gold: 3250G"), output);
    }

    @Test
    void anEquippedItemTakesTheSelectedSlotOrElseTheFirstFreeOne() {
        Path world = GameSession.newWorld();
        // The Hunter Bow is equipped first; the potion then takes the next free slot, not the bow's.
        String output = GameSession.play(world, 4, "/aol sysitem add full_heal_potion 1", "/aol gold add 3500",
                "hold ageofleveling:steel_longsword", "key I", SHOP, FIRST_ROW, BACK, FIRST_ITEM, EQUIP, "tick 5",
                "click 339 107", FIRST_ITEM, EQUIP, "tick 5", "key ESCAPE", "shot " + world.resolve("hotbar.png"));

        assertTrue(Texts.shot(output, world.resolve("hotbar.png")).contains("[shot] hotbar [0: 1 ageofleveling:steel_longsword \"Steel Longsword\", "
                + "1: 1 ageofleveling:bow \"Hunter Bow\", 2: 1 minecraft:potion \"Full Heal Potion\"]"), output);
        assertFalse(output.contains("[error]"), output);
    }
}
