/*
 * Checks how the command tree answers a player without rights and an operator giving bad input,
 * using the chat lines printed back.
 */
package dev.vito.ageofleveling.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class CommandRefusalTest {
    @Test
    void withoutOperatorRightsEveryCommandButResetIsUnknown() {
        // Permission level 0: ten of the eleven commands should be unknown to such a player, and
        // only the last one, the reset, runs.
        String output = GameSession.play(GameSession.newWorld(), 0, "/aol level set 5", "/aol skill info", "/aol job list",
                "/aol title list", "/titles list", "/aol quest list", "/aol penalty start", "/aol gold set 5",
                "/aol sysitem add mana_crystal 1", "/aol dungeon tp insects", "/aol reset confirm");
        List<String> chat = GameSession.lines(output, "[chat] ");
        assertEquals(List.of("level", "skill", "job", "title", "titles", "quest", "penalty", "gold", "sysitem", "dungeon"),
                chat.subList(0, 10).stream().filter(line -> line.startsWith("Unknown command '")).map(line -> line.split("'")[1]).toList(), output);
        assertTrue(chat.get(10).startsWith("Seu registro foi resetado."), output);
    }

    @Test
    void badInputIsRefusedWithAMessage() {
        String output = GameSession.play("/aol gold add 0", "/aol job choose wizard",
                "/aol quest complete weekly", "/aol sysitem add diamond 1", "/aol level add many", "/aol gold set");
        List<String> chat = GameSession.lines(output, "[chat] ");
        // Exactly six chat lines, one refusal per command, and no [error] line, so each input
        // failed in parsing rather than inside a handler.
        assertEquals(6, chat.size(), output);
        assertTrue(chat.get(0).contains("below the minimum 1"), output);
        assertTrue(chat.get(1).startsWith("Unknown command 'wizard'"), output);
        assertTrue(chat.get(2).startsWith("Unknown command 'weekly'"), output);
        assertTrue(chat.get(3).startsWith("Unknown command 'diamond'"), output);
        assertTrue(chat.get(4).startsWith("Invalid integer 'many'"), output);
        assertTrue(chat.get(5).startsWith("Incomplete command"), output);
        assertFalse(output.contains("[error]"), output);
    }
}
