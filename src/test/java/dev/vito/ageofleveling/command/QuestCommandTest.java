/*
 * Completes both quests, resets the daily one, then checks the list command and the quest screen's
 * two tabs.
 */
package dev.vito.ageofleveling.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class QuestCommandTest {
    @Test
    void questsAreCompletedResetAndListedAndTheQuestScreenShowsIt() {
        String output = GameSession.play("/aol quest complete daily", "/aol quest complete training", "/aol quest reset daily",
                "/aol quest list", "key J", "shot daily.png", "click 304 107", "shot training.png");
        List<String> chat = GameSession.lines(output, "[chat] ");
        assertTrue(chat.containsAll(List.of("Daily Hunt - Kill 10 mobs", "Mandatory Training - Push-ups, sit-ups, squats, and 2km run")), output);
        // The reset puts the daily hunt's kill count back to 0 out of 10.
        assertEquals("0/10", Texts.after(Texts.shot(output, Path.of("daily.png")), "Kill 10 mobs"), output);
        List<String> training = Texts.lastShot(output);
        // The click switches to the training tab, where the training completed by command shows
        // every counter full and the run at 2.00 km.
        assertTrue(training.containsAll(List.of("Push-ups [15/15]", "Sit-ups [15/15]", "Squats [15/15]", "Run [2.00/2km]")), output);
        // The daily hunt's completion message is still among the screen's texts after that quest
        // was reset.
        assertTrue(training.contains("Quest completed by command: Daily Hunt"), output);
    }
}
