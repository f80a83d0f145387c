/*
 * Drives one session through the gold and system-item commands, then reads the chat replies and
 * the counts shown on two tabs of the system inventory.
 */
package dev.vito.ageofleveling.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class GoldCommandTest {
    @Test
    void goldIsAddedAndSetAndSystemItemsLandInTheSystemInventory() {
        String output = GameSession.play("/aol gold add 50", "/aol gold add 25", "/aol gold set 0",
                "/aol sysitem add full_heal_potion 3", "/aol sysitem add mana_crystal 2", "/aol sysitem add mana_crystal 5",
                "key I", "click 339 107", "shot potions.png", "click 434 107", "shot materials.png");
        // Add accumulates, 50 then 75, while set overwrites the total with 0.
        assertEquals(List.of("Gold: 50G", "Gold: 75G", "Gold set to: 0G"), GameSession.lines(output, "[chat] "), output);
        assertEquals("3", Texts.after(Texts.shot(output, Path.of("potions.png")), "1 itens"), output);
        // The two mana crystal adds, 2 and 5, merge into one entry that reads 7.
        assertEquals("7", Texts.after(output, "1 itens"), output);
    }
}
