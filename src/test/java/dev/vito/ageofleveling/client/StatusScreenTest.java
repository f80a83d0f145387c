/*
 * Sets a fighter's class, level and title, opens the status screen, and presses an attribute plus
 * with no points to spend.
 */
package dev.vito.ageofleveling.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class StatusScreenTest {
    @Test
    void showsLevelExperienceClassTitleAndAttributesAndAPlusWithoutPointsSendsNothing() {
        Path world = GameSession.newWorld();
        // click 290 233 is a plus button; with 0 points it must leave every attribute at 10 and
        // put no message on the action bar.
        String output = GameSession.play(world, 4, "/aol job set fighter", "/aol level set 3", "/aol title add spiderkiller",
                "/aol title equip spiderkiller", "key P", "click 290 233", "tick 1", "shot " + world.resolve("status.png"));
        String status = Texts.shot(output, world.resolve("status.png"));
        assertEquals("3", Texts.after(status, "STATUS"), output);
        // Setting the level leaves the experience at 0 of the 441 that level 3 shows as needed.
        assertEquals("0/441", Texts.after(status, "LEVEL"));
        assertEquals("Fighter", Texts.after(status, "JOB:"));
        assertEquals("Spider Killer", Texts.after(status, "TITLE:"));
        for (String attribute : List.of("STR:", "AGI:", "PER:", "VIT:", "INT:")) {
            assertEquals("10", Texts.after(status, attribute), attribute);
        }
        assertEquals("0", Texts.after(status, "POINTS:"));
        assertTrue(GameSession.lines(output, "[action bar] ").isEmpty(), output);
    }
}
