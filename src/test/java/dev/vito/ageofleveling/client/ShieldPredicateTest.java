/*
 * Reads a shield's blocking predicate while idle, while raised and after a different shield
 * replaces it in the hand.
 */
package dev.vito.ageofleveling.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.vito.ageofleveling.GameSession;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ShieldPredicateTest {
    @Test
    void theShieldsBlockingPredicateIsOneOnlyWhileItIsRaised() {
        Path world = GameSession.newWorld();
        String output = GameSession.play(world, 4, "hold ageofleveling:steel_shield", "shot " + world.resolve("idle.png"), "use", "tick 1",
                "shot " + world.resolve("raised.png"),
                // Another stack in the using hand ends the use.
                "hold ageofleveling:shield", "shot " + world.resolve("switched.png"));
        // One held line per shot, in shot order: 0.0 when idle, 1.0 when raised, and 0.0 for the
        // new stack.
        assertEquals(List.of("ageofleveling:steel_shield blocking=0.0", "ageofleveling:steel_shield blocking=1.0",
                        "ageofleveling:shield blocking=0.0"),
                GameSession.lines(output, "[shot] held "), output);
    }
}
