/*
 * Builds up level, class, skills, gold and titles, runs reset confirm, then reads the status
 * screen and chat to check that each is back at its start.
 */
package dev.vito.ageofleveling.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.util.List;

import org.junit.jupiter.api.Test;

class PlayerResetCommandTest {
    @Test
    void resetConfirmPutsEverythingBackToTheStartAndHealsToMax() {
        String output = GameSession.play("/aol level add 5000", "/aol job set mage", "/aol skill add mana_burst",
                "/aol gold set 300", "/titles add all", "/titles equip zombiekiller", "/aol reset confirm",
                "key P", "shot status.png", "key ESCAPE", "/aol skill info", "/titles list", "/aol gold add 1");
        List<String> chat = GameSession.lines(output, "[chat] ");
        assertTrue(chat.contains("Seu registro foi resetado. Você voltou ao Level 0 e perdeu classe, skills, pontos e progresso."), output);
        // The status screen: level 0, no points, base stats, and health at its maximum.
        assertEquals("0", Texts.after(output, "STATUS"), output);
        assertEquals("0", Texts.after(output, "POINTS:"), output);
        assertEquals("10", Texts.after(output, "STR:"), output);
        assertEquals("None", Texts.after(output, "JOB:"), output);
        // Vitality is back at 10, so max health is 20 + 10 * 2 = 40, and current health is filled
        // up to it.
        assertEquals("40/40", Texts.after(output, "HP"), output);
        // Zombie Killer at 0/50 shows that title progress was cleared, and Gold: 1G after adding 1
        // shows that the 300 gold was cleared.
        assertTrue(chat.containsAll(List.of("Skill Points: 0", "Learned: None", "Equipped: None", "Zombie Killer: 0/50", "Gold: 1G")), output);
    }
}
