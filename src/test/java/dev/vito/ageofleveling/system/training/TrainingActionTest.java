/*
 * Checks that pressing KP_SUBTRACT makes the player's client play the push_up animation, and that
 * a one-block move issued during it leaves the player at x 0.50, while the same move after ten
 * ticks reaches 1.50.
 */
package dev.vito.ageofleveling.system.training;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class TrainingActionTest {
    @Test
    void aPushUpHoldsThePlayerInPlaceForItsAnimationWhichThePlayersClientPlays() {
        Path world = GameSession.newWorld();
        // The push-up lasts 50 ticks; a walk of one block gives up after 44.
        String output = GameSession.play(world, 4, "key KP_SUBTRACT", "shot " + world.resolve("push_up.png"),
                "move 1.5 64 0.5", "tick 10", "move 1.5 64 0.5");

        assertTrue(output.contains("[shot] player Player plays [ageofleveling:push_up]"), output);
        // Only host lines starting with "at " are compared, in order; the whole output is the
        // failure message, so a failed run shows the session.
        assertEquals(List.of("at minecraft:overworld 0.50 64.00 0.50", "at minecraft:overworld 1.50 64.00 0.50"),
                GameSession.lines(output, "[host] ").stream().filter(line -> line.startsWith("at ")).toList(), output);
    }
}
