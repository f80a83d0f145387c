/*
 * Runs sessions that drive the daily hunt, the training quest and the day change through keys and
 * clicks, then reads the quest and status screens from named shots. The quest screen on J shows
 * the daily card first, with the Training tab beside it. The status screen on P gives experience
 * and points before and after a claim. The last test relies on the day count to reset both quests
 * and to send an unfinished training to the penalty arena.
 */
package dev.vito.ageofleveling.system.quest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.vito.ageofleveling.GameSession;
import dev.vito.ageofleveling.Texts;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class QuestsTest {
    // Where the quest screen draws its Training tab and the first card's Claim button.
    private static final String TRAINING_TAB = "click 304 107";
    private static final String CLAIM = "click 423 153";

    @Test
    void tenKillsCompleteTheDailyHuntAndItsRewardIsClaimedOnce() {
        Path world = GameSession.newWorld();
        List<String> lines = new ArrayList<>(List.of("hold ageofleveling:steel_longsword", "tick"));
        // Each pass spawns a fresh zombie at the same spot, so ten passes make ten kills.
        for (int i = 0; i < 10; i++) {
            // Two swings of 11 kill a zombie; the second waits out its invulnerability.
            lines.addAll(List.of("spawn minecraft:zombie 2 64 0", "hit", "tick 11", "hit", "tick 11"));
        }
        // before.png is shot after all ten kills, so the difference measures only the claim. The
        // second CLAIM click, made once the card reads Claimed, must add nothing.
        lines.addAll(List.of("key P", "shot " + world.resolve("before.png"), "key ESCAPE",
                "key J", "shot " + world.resolve("done.png"), CLAIM, "tick", CLAIM, "tick", "shot " + world.resolve("claimed.png"),
                "key ESCAPE", "key P", "shot " + world.resolve("after.png")));
        String output = GameSession.play(world, 4, lines.toArray(String[]::new));

        List<String> done = Texts.lastShot(Texts.shot(output, world.resolve("done.png")));
        // Before any click, the first card is the Daily Hunt at 10/10 and offers Claim.
        assertTrue(done.containsAll(List.of("Daily Hunt", "10/10", "Claim")), output);
        assertTrue(Texts.lastShot(Texts.shot(output, world.resolve("claimed.png"))).contains("Claimed"), output);
        // Two clicks on Claim, one reward of 250 experience.
        assertEquals(250, experience(Texts.shot(output, world.resolve("after.png")))
                - experience(Texts.shot(output, world.resolve("before.png"))), output);
    }

    @Test
    void pushUpsSitUpsSquatsAndARunCompleteTheTrainingWhoseClaimGivesPointsAndHealth() {
        Path world = GameSession.newWorld();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            // The keypad's minus is a push-up and its plus a sit-up; each sneak is a squat.
            lines.addAll(List.of("key KP_SUBTRACT", "tick", "key KP_ADD", "tick", "sneak on", "tick", "sneak off", "tick"));
        }
        // exercises.png is shot before the move, with the run still at 0. Moving from x 0.5 to
        // 2010.5 covers 2010 blocks, read as 2.00 of 2 km.
        lines.addAll(List.of("tick 70", "key J", TRAINING_TAB, "shot " + world.resolve("exercises.png"), "key ESCAPE",
                "move 2010.5 64 0.5", "key P", "shot " + world.resolve("before.png"), "key ESCAPE",
                "key J", TRAINING_TAB, "shot " + world.resolve("run.png"), CLAIM, "tick",
                "key ESCAPE", "key P", "shot " + world.resolve("after.png")));
        String output = GameSession.play(world, 4, lines.toArray(String[]::new));

        List<String> exercises = Texts.lastShot(Texts.shot(output, world.resolve("exercises.png")));
        assertTrue(exercises.containsAll(List.of("Push-ups [15/15]", "Sit-ups [15/15]", "Squats [15/15]", "Run [0/2km]")), output);
        assertTrue(Texts.lastShot(Texts.shot(output, world.resolve("run.png"))).contains("Run [2.00/2km]"), output);
        String before = Texts.shot(output, world.resolve("before.png"));
        String after = Texts.shot(output, world.resolve("after.png"));
        // Two attribute points, and more for the levels its 400 experience brings.
        assertTrue(Integer.parseInt(Texts.after(after, "POINTS:")) >= Integer.parseInt(Texts.after(before, "POINTS:")) + 2, output);
        // Full health of 40 of 40 on the after shot comes from the claim.
        assertTrue(after.contains("health 40.0/40.0"), output);
    }

    @Test
    void aNewDayResetsBothQuestsAndOnlyAMissedTrainingStartsThePenaltyArena() {
        Path world = GameSession.newWorld();
        // Both quests are marked done on day 0 by command.
        String output = GameSession.play(world, 4, "/aol quest complete daily", "/aol quest complete training",
                // Day 1 begins at 24000 ticks; quests look at the day every 200 ticks.
                "tick 24200", "key J", "shot " + world.resolve("daily.png"), TRAINING_TAB, "shot " + world.resolve("training.png"),
                "key ESCAPE", "shot " + world.resolve("day1.png"),
                // Day 2 finds the training of day 1 undone.
                "tick 23800", "shot " + world.resolve("day2.png"));

        assertTrue(Texts.lastShot(Texts.shot(output, world.resolve("daily.png"))).contains("0/10"), output);
        assertTrue(Texts.lastShot(Texts.shot(output, world.resolve("training.png"))).contains("Push-ups [0/15]"), output);
        // Day 0's training was completed, so day 1 leaves the player in the overworld.
        assertTrue(Texts.shot(output, world.resolve("day1.png")).contains("player in minecraft:overworld"), output);
        String day2 = Texts.shot(output, world.resolve("day2.png"));
        // 24200 + 23800 is 48000 ticks, the start of day 2. Day 1's training was never done, so
        // the player is in the penalty arena with its timer on the HUD.
        assertTrue(day2.contains("player in ageofleveling:penalty_arena"), output);
        assertTrue(Texts.lastShot(day2).contains("PENALTY TIMER"), output);
    }

    /** The experience drawn under LEVEL on the status screen, "250/255" giving 250. */
    private static int experience(String shot) {
        // Takes the text after LEVEL and keeps what comes before the first slash.
        return Integer.parseInt(Texts.after(shot, "LEVEL").split("/")[0]);
    }
}
