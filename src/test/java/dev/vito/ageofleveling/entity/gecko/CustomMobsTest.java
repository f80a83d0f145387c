/*
 * Spawns the three custom mobs at set distances from the player's spawn and reads their health and
 * animations from a screenshot. After 20 ticks a second screenshot must show each one closer and
 * walking. After 60 more ticks the chat must report the player's death.
 */
package dev.vito.ageofleveling.entity.gecko;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class CustomMobsTest {
    /**
     * Entity ids used by the spawn commands; the screenshots name the mobs by display name, which
     * distance() searches for instead.
     */
    private static final String HOPPER = "ageofleveling:hopper";
    private static final String BURYURA = "ageofleveling:buryura";
    private static final String CENTIPEDE = "ageofleveling:poisoned_toothed_giant_desert_centipede";

    @Test
    void theThreeMobsSpawnWithTheirHealthStandIdleThenWalkAtThePlayerAndAttack() {
        Path world = GameSession.newWorld();
        // From the player at x 0.5, z 0.5, the hopper starts 10 blocks away, the centipede 41 and
        // the buryura 45.
        String output = GameSession.play(world, 4, "spawn " + HOPPER + " 10.5 64 0.5", "spawn " + CENTIPEDE + " -40.5 64 0.5",
                "spawn " + BURYURA + " 0.5 64 45.5", "shot " + world.resolve("spawned.png"), "tick 20", "shot " + world.resolve("moving.png"),
                "tick 60");

        String spawned = Texts.shot(output, world.resolve("spawned.png"));
        assertTrue(spawned.contains("\"Hopper\" at 10.5 64.0 0.5, health 24.0/24.0"), output);
        assertTrue(spawned.contains("\"Poisoned-Toothed Giant Desert Centipede\" at -40.5 64.0 0.5, health 260.0/260.0"), output);
        assertTrue(spawned.contains("\"Buryura\" at 0.5 64.0 45.5, health 360.0/360.0"), output);
        // Right after spawning, before they move, each mob plays its idle animation.
        assertTrue(spawned.contains("plays [hopper_movement=animation.hopper.idle]"), output);
        assertTrue(spawned.contains("plays [main_controller=animation.buryura.idle]"), output);
        assertTrue(spawned.contains("plays [main_controller=animation.poisoned_toothed_giant_desert_centipede.idle]"), output);

        String moving = Texts.shot(output, world.resolve("moving.png"));
        // Each limit is the mob's starting distance, so passing means it moved toward the player
        // within the 20 ticks.
        assertTrue(distance(moving, "Hopper") < 10.0, output);
        assertTrue(distance(moving, "Poisoned-Toothed Giant Desert Centipede") < 41.0, output);
        assertTrue(distance(moving, "Buryura") < 45.0, output);
        assertTrue(moving.contains("plays [hopper_movement=animation.hopper.walk]"), output);
        assertTrue(moving.contains("plays [main_controller=animation.buryura.walk]"), output);
        assertTrue(moving.contains("plays [main_controller=animation.poisoned_toothed_giant_desert_centipede.walk]"), output);
        // After 60 more ticks the mobs have killed the player.
        assertTrue(output.contains("[chat] Player died"), output);
    }

    /** How far the named mob stands from where the player spawned. */
    private static double distance(String shot, String name) {
        // The pattern takes the x and z that follow the quoted name and skips y; Pattern.quote
        // keeps the name literal.
        Matcher matcher = Pattern.compile("\"" + Pattern.quote(name) + "\" at (\\S+) \\S+ (\\S+),").matcher(shot);
        // A mob missing from the shot fails the test here rather than at parsing.
        assertTrue(matcher.find(), shot);
        // Horizontal distance from (0.5, 0.5): the hopper at x 10.5, z 0.5 gives hypot(10, 0) =
        // 10.0.
        return Math.hypot(Double.parseDouble(matcher.group(1)) - 0.5, Double.parseDouble(matcher.group(2)) - 0.5);
    }
}
