package dev.vito.ageofleveling.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class LevelCommandTest {
    @Test
    void addGivesExperienceThroughLevelUpsAndSetWritesTheLevel() {
        String output = GameSession.play("/aol level add 400", "/aol level set 12", "/aol level set 1000");
        List<String> chat = GameSession.lines(output, "[chat] ");
        // A new player is level 1: 100 XP buys level 2 and 255 level 3, 45 stay toward level 4.
        assertTrue(chat.contains("Added 400 XP. Level: 3"), output);
        assertTrue(chat.contains("Level set to: 12"), output);
        assertTrue(chat.stream().anyMatch(line -> line.contains("Integer 1000 is above the maximum 999")), output);
    }
}
