/*
 * Checks the HUD's notice queue. Two quest completions queue two notices, only the first shows at
 * once, and it is still drawn while a screen is open.
 */
package dev.vito.ageofleveling.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class HudTest {
    @Test
    void notificationsQueueForTheirSecondsAndShowAlsoBeneathAScreenNextToTheFoodBar() {
        Path world = GameSession.newWorld();
        // wait 3.6 is real time, just past the 3.5 seconds the first notice stays, so the
        // second.png shot sees the notice that was queued.
        String output = GameSession.play(world, 4, "/aol quest complete daily", "/aol quest complete training",
                "shot " + world.resolve("first.png"), "key P", "shot " + world.resolve("beneath.png"), "key ESCAPE",
                "wait 3.6", "shot " + world.resolve("second.png"));
        String first = Texts.shot(output, world.resolve("first.png"));
        assertEquals("20/20", Texts.after(first, "Food"), output);
        // Each notice stays 3.5 seconds of real time; the second waits in the queue meanwhile.
        assertEquals("Quest completed by command: Daily Hunt", Texts.after(first, "SYSTEM MESSAGE"));
        assertFalse(first.contains("Mandatory Training"), output);
        List<String> beneath = Texts.lastShot(Texts.shot(output, world.resolve("beneath.png")));
        // The notice comes before the STATUS heading in drawing order, so the screen is drawn over
        // it.
        assertTrue(beneath.indexOf("Quest completed by command: Daily Hunt") < beneath.indexOf("STATUS"), output);
        assertEquals("Quest completed by command: Mandatory Training", Texts.after(Texts.shot(output, world.resolve("second.png")), "SYSTEM MESSAGE"));
    }
}
