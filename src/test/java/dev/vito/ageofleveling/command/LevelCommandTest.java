package dev.vito.ageofleveling.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.util.List;

import org.junit.jupiter.api.Test;

class LevelCommandTest {
    @Test
    void addGivesExperienceThroughLevelUpsAndSetWritesTheLevel() {
        String output = GameSession.play("/aol level add 400", "key P", "shot status.png", "key ESCAPE",
                "/aol level set 12", "/aol level set 1000", "/aol level set 9", "/aol level add 2000", "/aol skill info");
        List<String> chat = GameSession.lines(output, "[chat] ");
        // A new player is level 1: 100 XP buys level 2 and 255 level 3, 45 stay toward level 4.
        assertTrue(chat.contains("Added 400 XP. Level: 3"), output);
        // Each level-up gives five stat points and the notification the HUD draws.
        assertEquals("10", Texts.after(output, "POINTS:"), output);
        assertTrue(Texts.lastShot(output).contains("LEVEL UP!"), output);
        assertTrue(chat.contains("Level set to: 12"), output);
        assertTrue(chat.stream().anyMatch(line -> line.contains("Integer 1000 is above the maximum 999")), output);
        // Level 10 is reached by experience without a class: a skill point and the class choice.
        assertTrue(chat.contains("Added 2000 XP. Level: 10"), output);
        assertTrue(chat.contains("Skill Points: 1"), output);
        assertTrue(output.indexOf("[screen] opened JobSelectionScreen") > output.indexOf("[chat] Level set to: 9"), output);
    }
}
