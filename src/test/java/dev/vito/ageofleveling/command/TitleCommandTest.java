/*
 * Unlocks and equips titles through both the /aol title and /titles commands and follows the
 * results in chat and on the HUD.
 */
package dev.vito.ageofleveling.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.util.List;

import org.junit.jupiter.api.Test;

class TitleCommandTest {
    @Test
    void titlesAreUnlockedThenEquippedOnlyOnceUnlockedUnderBothCommands() {
        String output = GameSession.play("/aol title add zombiekiller", "shot hud.png", "/aol title add zombiekiller",
                "/aol title equip spiderkiller", "/aol title list", "/titles add all", "/titles equip spiderkiller",
                "/titles list", "/titles equip none", "/aol title list");
        List<String> chat = GameSession.lines(output, "[chat] ");
        assertTrue(Texts.lastShot(output).contains("TITLE UNLOCKED! Zombie Killer"), output);
        // A second add of a title already held is refused with its own message.
        assertTrue(chat.contains("You already have the title Zombie Killer."), output);
        // Spider Killer cannot be equipped before it is unlocked.
        assertEquals(List.of("Equipped: None", "Equipped: Spider Killer", "Equipped: None"),
                chat.stream().filter(line -> line.startsWith("Equipped: ")).toList(), output);
        // Spider Killer shows 0/50 before add all, and add all reports 4, the titles other than
        // the Zombie Killer already held.
        assertTrue(chat.containsAll(List.of("Zombie Killer: Unlocked", "Spider Killer: 0/50", "Titles added: 4")), output);
        // The count is 1 unlocked line from the first list plus 5 from each of the two lists made
        // after every title was added.
        assertEquals(11, chat.stream().filter(line -> line.endsWith(": Unlocked")).count(), output);
    }
}
