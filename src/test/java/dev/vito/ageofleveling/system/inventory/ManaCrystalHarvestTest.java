/*
 * Plays a session that places two mana crystals, then tries to break them with bread, a stone
 * pickaxe and a netherite pickaxe. It then opens the system inventory and checks three things: the
 * action-bar messages, the host's reply to the second break and the materials count.
 */
package dev.vito.ageofleveling.system.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ManaCrystalHarvestTest {
    @Test
    void aStonePickaxeOrBetterHarvestsTheCrystalIntoTheSystemInventoryAndAHandCannot() {
        Path world = GameSession.newWorld();
        // The crystals are used at y 63 and every break aims at y 64. The bread break is refused,
        // which leaves the first crystal for the stone pickaxe, and the pickaxe's second break
        // finds the spot already empty.
        String output = GameSession.play(world, 4, "hold ageofleveling:mana_crystal 2", "use 2 63 0", "use 4 63 0",
                "hold minecraft:bread", "break 2 64 0", "hold minecraft:stone_pickaxe", "break 2 64 0", "break 2 64 0",
                "hold minecraft:netherite_pickaxe", "break 4 64 0",
                "key I", "click 434 107", "click 204 178", "shot " + world.resolve("materials.png"));

        assertEquals(List.of("Mana Crystal requires a Stone Pickaxe or better.", "+1 Mana Crystal (System Inventory)",
                "+1 Mana Crystal (System Inventory)"), GameSession.lines(output, "[action bar] "), output);
        // The mod takes the block away itself and refuses the plain break.
        assertTrue(output.contains("[host] nothing to break at [2, 64, 0]"), output);
        // One kind of material, two of it.
        String materials = Texts.shot(output, world.resolve("materials.png"));
        // The count after "1 itens" is 2: both harvests stack into a single material entry.
        assertEquals("2", Texts.after(materials, "1 itens"), output);
        assertTrue(Texts.lastShot(materials).contains("Mana Crystal"), output);
    }
}
