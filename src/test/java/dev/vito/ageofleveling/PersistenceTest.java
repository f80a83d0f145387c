package dev.vito.ageofleveling;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class PersistenceTest {
    @Test
    void playerDataAndThePenaltyTimerSurviveARestart() throws IOException {
        Path world = GameSession.newWorld();
        String first = GameSession.play(world, 4, "/aol gold add 250", "/aol penalty start", "tick 40");
        assertTrue(first.contains("[chat] Gold: 250G"), first);

        Path timers = world.resolve("ageofleveling").resolve("penalty_arena_timers.txt");
        assertTrue(Files.readString(timers).contains("|minecraft:overworld|"), first);

        String second = GameSession.play(world, 4, "tick 20", "/aol gold add 1", "shot hud.png");
        assertTrue(second.contains("[chat] Gold: 251G"), second);
        assertTrue(second.contains("[shot] player in ageofleveling:penalty_arena"), second);
    }
}
