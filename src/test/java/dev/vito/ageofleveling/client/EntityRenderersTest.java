/*
 * Spawns each of the three mod mobs around the player and checks which renderer drew each one.
 */
package dev.vito.ageofleveling.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class EntityRenderersTest {
    @Test
    void eachModMobHasItsRendererAndTheHoppersAnimationMovesItsBones() {
        Path world = GameSession.newWorld();
        // Two ticks pass before the shot, which gives the hopper's animation time to move its
        // bones.
        String output = GameSession.play(world, 4,
                "spawn ageofleveling:hopper 30 64 0", "spawn ageofleveling:buryura -30 64 0",
                "spawn ageofleveling:poisoned_toothed_giant_desert_centipede 0 64 30", "tick 2", "shot " + world.resolve("mobs.png"));
        List<String> rendered = GameSession.lines(output, "[shot] rendered ");
        assertTrue(rendered.stream().anyMatch(line -> line.startsWith("ageofleveling:buryura with BuryuraGeoRenderer")), output);
        assertTrue(rendered.stream().anyMatch(line -> line.startsWith(
                "ageofleveling:poisoned_toothed_giant_desert_centipede with PoisonedToothedGiantDesertCentipedeGeoRenderer")), output);
        // Only the hopper is also checked for moved bones: its list must name the body and head
        // bones and a leg bone.
        assertTrue(rendered.stream().anyMatch(line -> line.startsWith("ageofleveling:hopper with HopperGeoRenderer")
                && line.contains("bones moved [body_core, front_thorax, head_main")
                && line.contains("left_front_leg_thigh")), output);
    }
}
