/*
 * Runs the job commands before and after the level-10 unlock and checks each refusal and success
 * through chat and the HUD.
 */
package dev.vito.ageofleveling.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.util.List;

import org.junit.jupiter.api.Test;

class JobCommandTest {
    @Test
    void aClassIsChosenOnceFromLevelTenAndCanBeResetRolledOrForced() {
        String output = GameSession.play("/aol job choose mage", "shot hud.png", "/aol job list",
                "/aol level set 10", "/aol job choose mage", "/aol job choose ranger", "/aol skill info",
                "/aol job reset", "/aol job random", "/aol job set wizard", "/aol job set fighter", "/aol skill info");
        List<String> chat = GameSession.lines(output, "[chat] ");
        // The first choice is made at level 1, so it is refused and the HUD explains why.
        assertTrue(Texts.lastShot(output).contains("Class unlocks at level 10."), output);
        assertTrue(chat.contains("Classes: mage, ranger, tanker, assassin, fighter, healer"), output);
        // The second choice is refused: the class stays Mage.
        assertEquals(List.of("Job: Mage", "Job: Fighter"), chat.stream().filter(line -> line.startsWith("Job: ")).toList(), output);
        List<String> set = chat.stream().filter(line -> line.startsWith("Class set: ")).toList();
        // This reply comes from the choice made once the level was set to 10.
        assertEquals("Class set: Mage", set.get(0), output);
        // The second reply comes from job random, so it may name any of the six listed classes.
        assertTrue(set.size() == 2 && set.get(1).matches("Class set: (Mage|Ranger|Tanker|Assassin|Fighter|Healer)"), output);
        assertTrue(chat.contains("Class reset to: None"), output);
        assertTrue(chat.contains("Invalid class id: wizard"), output);
        // Set overrides the class that random gave, while set with an unknown id only answers with
        // the invalid-id line.
        assertTrue(chat.contains("Class forced to: Fighter"), output);
    }
}
