/*
 * Checks that two notice screens stay open through Escape and close on their own after a hundred
 * client ticks. Each case plays in its own world, so the shot paths of one case never match the
 * other's.
 */
package dev.vito.ageofleveling.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ClosingNoticeScreensTest {
    @Test
    void penaltyCompletedAndDungeonClosureScreensIgnoreEscapeAndCloseThemselvesAtTheirHundredthTick() {
        // The arena is survived at its 6000th tick, whose client tick is the screen's first.
        Path arena = GameSession.newWorld();
        // The screen's first tick is the 6000th, Escape is its second and tick 97 brings it to 99,
        // so open.png is taken one tick before the hundredth and after.png one tick after.
        String penalty = GameSession.play(arena, 4, "/aol penalty start", "tick 6000", "key ESCAPE", "tick 97",
                "shot " + arena.resolve("open.png"), "tick 1", "shot " + arena.resolve("after.png"));
        assertEquals("You survived the arena.", Texts.after(Texts.shot(penalty, arena.resolve("open.png")), "PENALTY COMPLETED"), penalty);
        assertClosedBetween(penalty, "PenaltyCompletedScreen", arena);

        // The boss's death opens the notice at once; Escape is its first tick.
        Path cave = GameSession.newWorld();
        // Here Escape is the screen's first tick, so tick 98 reaches the same 99th tick as the
        // arena case.
        String dungeon = GameSession.play(cave, 4, "/aol dungeon tp insects", "/kill @e[type=ageofleveling:buryura]", "key ESCAPE",
                "tick 98", "shot " + cave.resolve("open.png"), "tick 1", "shot " + cave.resolve("after.png"));
        assertEquals("the dungeon will close in 5 minutes.",
                Texts.after(Texts.shot(dungeon, cave.resolve("open.png")), "Now that the boss has been defeated,"), dungeon);
        assertClosedBetween(dungeon, "DungeonClosureNotificationScreen", cave);
    }

    /**
     * Requires the screen to be open in the open.png shot and closed, back on the HUD, by the
     * after.png shot, each marker coming after the one before it.
     */
    private static void assertClosedBetween(String output, String screen, Path world) {
        int open = output.indexOf("[shot] " + world.resolve("open.png") + " (" + screen + ")");
        int closed = output.indexOf("[screen] closed " + screen);
        assertTrue(output.indexOf("[screen] opened " + screen) < open && open < closed
                && closed < output.indexOf("[shot] " + world.resolve("after.png") + " (HUD)"), output);
    }
}
