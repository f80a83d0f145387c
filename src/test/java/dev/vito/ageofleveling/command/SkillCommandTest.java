/*
 * Adds and removes skills by loosely typed names and reads the normalized ids back from chat and
 * from skill info.
 */
package dev.vito.ageofleveling.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.vito.ageofleveling.GameSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class SkillCommandTest {
    @Test
    void addAndRemoveNormalizeTheNameAndInfoListsWhatIsLearned() {
        String output = GameSession.play("/aol skill info", "/aol skill add power slash", "/aol skill add Mana-Burst",
                "/aol skill add Fire Ball", "/aol skill remove POWERSLASH", "/aol skill remove fire ball", "/aol skill info");
        List<String> chat = GameSession.lines(output, "[chat] ");
        // Unknown names are kept as typed, normalized.
        assertEquals(List.of("Skill added: power_slash", "Skill added: mana_burst", "Skill added: fire_ball",
                "Skill removed: power_slash", "Skill removed: fire_ball"), chat.subList(6, 11), output);
        // Chat positions 2 to 4 belong to the first skill info reply, sent before any skill is
        // learned.
        assertEquals(List.of("Job: None", "Skill Points: 0", "Learned: None"), chat.subList(2, 5), output);
        // POWERSLASH, with no separator, still removed power_slash, so only mana_burst is left
        // learned.
        assertEquals(List.of("Job: None", "Skill Points: 0", "Learned: mana_burst"), chat.subList(13, 16), output);
    }
}
