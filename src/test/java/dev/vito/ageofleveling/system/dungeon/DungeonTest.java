/*
 * Runs the dungeon gates in play. A portal key opens a gate and the player crosses in and out. The
 * boss's death starts a five-minute closing, during which a key is refused. A random gate also
 * appears after thirty seconds. Results are read from host lines, chat and screenshots.
 */
package dev.vito.ageofleveling.system.dungeon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The cave's layout is drawn anew for every run, so these walk only between the gates; the
 * hoppers are cleared on arrival and the boss is put down with /kill, which ends its life wherever
 * the run placed it.
 */
class DungeonTest {
    private static final String KILL_HOPPERS = "/kill @e[type=ageofleveling:hopper]";
    private static final String KILL_BOSS = "/kill @e[type=ageofleveling:buryura]";

    @Test
    void thePortalKeyOpensAGateBothWaysAndTheBossDeathClosesTheDungeonAfterItsTimer() {
        Path world = GameSession.newWorld();
        String output = GameSession.play(world, 4, "hold ageofleveling:portal_key",
                "punch 3 63 3", "punch 6 63 6",
                // The gate stands on the punched block; inside, the way out is at z 18.
                "move 3 64 4", KILL_HOPPERS, "tick 70", "move 0.5 68 18", "tick 70",
                "move 3 64 4", KILL_HOPPERS, KILL_BOSS, "shot " + world.resolve("closing.png"),
                "tick 6010", "shot " + world.resolve("closed.png"));

        List<String> host = GameSession.lines(output, "[host] ");
        // The second punch, at 6 63 6, answers differently from the first, which opened the gate
        // the player then walks into.
        assertEquals("punched minecraft:stone at [3, 63, 3]: field_5812", host.get(1), output);
        assertEquals("punched minecraft:stone at [6, 63, 6]: field_5814", host.get(2), output);
        // Both entries land at 0.5 68 14 in the cave, and leaving puts the player at 3.5 65 6 in
        // the overworld.
        assertEquals(List.of("at ageofleveling:mana_crystal_cave 0.50 68.00 14.00", "at minecraft:overworld 3.50 65.00 6.00",
                "at ageofleveling:mana_crystal_cave 0.50 68.00 14.00"), host.stream().filter(line -> line.startsWith("at ")).toList(), output);
        assertTrue(output.contains("[screen] opened DungeonClosureNotificationScreen"), output);
        List<String> closing = Texts.lastShot(Texts.shot(output, world.resolve("closing.png")));
        // Killing the boss brings up the closing notice with a 05:00 countdown.
        assertTrue(closing.containsAll(List.of("DUNGEON CLOSING", "05:00", "the dungeon will close in 5 minutes.")), output);
        assertTrue(GameSession.lines(output, "[chat] ").contains("The Insects Dungeon run has been cleared and closed."), output);
        // The 6010 ticks pass the 6000 ticks of five minutes at 20 ticks a second, after which the
        // player is back in the overworld.
        assertTrue(Texts.shot(output, world.resolve("closed.png")).contains("player in minecraft:overworld at 3.50"), output);
    }

    @Test
    void whileClosingTheKeyIsRefusedTheInsideGateClosesAtOnceAndThenAKeyOpensAgain() {
        // The key is used by right-click here, and the boss is killed before the player goes in,
        // so the punch at 8 63 8 lands while the dungeon is closing.
        String output = GameSession.play("hold ageofleveling:portal_key", "use 3 63 3", KILL_BOSS, "punch 8 63 8",
                "move 3 64 4", KILL_HOPPERS, "tick 70", "move 0.5 68 18", "punch 8 63 8");

        List<String> host = GameSession.lines(output, "[host] ");
        assertTrue(host.contains("at ageofleveling:mana_crystal_cave 0.50 68.00 14.00"), output);
        assertTrue(host.contains("punched minecraft:stone at [8, 63, 8]: field_5814"), output);
        // Walking out during the closing still returns the player to the overworld.
        assertTrue(host.contains("at minecraft:overworld 3.50 65.00 6.00"), output);
        assertTrue(GameSession.lines(output, "[chat] ").contains("The Insects Dungeon run has been cleared and closed."), output);
        // After the run has closed, the same punch at 8 63 8 answers as an opening punch does; one
        // more host line follows it.
        assertEquals("punched minecraft:stone at [8, 63, 8]: field_5812", host.get(host.size() - 2), output);
    }

    @Test
    void aRandomGateAppearsAfterThirtySecondsAndTakesInThePlayerWhoWalksIntoIt() {
        // The 600 ticks are the thirty seconds before the random gate appears.
        String first = GameSession.play("tick 600");
        // The coordinates may be negative, hence the optional minus signs.
        Matcher gate = Pattern.compile("A Insects Dungeon dungeon gate appeared at X (-?\\d+) Y (-?\\d+) Z (-?\\d+)").matcher(first);
        assertTrue(gate.find(), first);

        // The same seed puts the gate at the same place again.
        String output = GameSession.play("tick 600", "move " + gate.group(1) + " " + gate.group(2) + " " + gate.group(3));
        // Stepping onto the announced block lands the player at the cave's usual arrival point.
        assertTrue(output.contains("[host] at ageofleveling:mana_crystal_cave 0.50 68.00 14.00"), output);
    }
}
