/*
 * Holds one player's quest state: a map from quest id to QuestProgress, the day numbers at which
 * the daily and training quests were last rolled over, and the counters for the four
 * mandatory-training objectives. QuestSystem reads the day fields to decide when to reset, and
 * calls the add and update methods to count push-ups, sit-ups, squats and running. Each of those
 * methods returns true only when a visible count changed, so callers recompute progress only then.
 * Squat and run tracking keep memory between calls (the previous sneak flag and the previous world
 * and X/Z), which the update methods compare against and then overwrite.
 */
package dev.vito.ageofleveling.system.quest;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

public class QuestPlayerData {

    /**
     * Entries are created lazily by getOrCreateProgress and removed only by resetAll; resetQuest
     * keeps the entry and resets it in place.
     */
    private final Map<String, QuestProgress> progressByQuestId = new HashMap<>();

    /**
     * -1 means "never set"; QuestSystem treats it as first contact and stores the current day
     * without resetting anything.
     */
    private long lastDailyDay = -1;
    private long lastTrainingDay = -1;
    private int mandatoryPushUps;
    private int mandatorySitUps;
    private int mandatorySquats;
    /**
     * Kept as a double so fractional per-call movement accumulates; updateMandatoryRunDistance
     * caps it at MANDATORY_RUN_TARGET_BLOCKS.
     */
    private double mandatoryRunDistance;
    private boolean wasSneaking;
    /**
     * False until a first position is recorded, and again after resetMandatoryTraining, so the
     * next run update only records a starting point.
     */
    private boolean hasLastRunPosition;
    private class_5321<class_1937> lastRunWorldKey;
    private double lastRunX;
    private double lastRunZ;

    /**
     * computeIfAbsent passes the id to the QuestProgress constructor, so repeated calls for one id
     * return the same instance.
     */
    public QuestProgress getOrCreateProgress(String questId) {
        return progressByQuestId.computeIfAbsent(questId, QuestProgress::new);
    }

    /**
     * Returns the map's live values view, not a copy; entries added later appear in it.
     */
    public Collection<QuestProgress> getProgresses() {
        return progressByQuestId.values();
    }

    public long getLastDailyDay() {
        return lastDailyDay;
    }

    public void setLastDailyDay(long lastDailyDay) {
        this.lastDailyDay = lastDailyDay;
    }

    public long getLastTrainingDay() {
        return lastTrainingDay;
    }

    public void setLastTrainingDay(long lastTrainingDay) {
        this.lastTrainingDay = lastTrainingDay;
    }

    public int getMandatoryPushUps() {
        return mandatoryPushUps;
    }

    public int getMandatorySitUps() {
        return mandatorySitUps;
    }

    public int getMandatorySquats() {
        return mandatorySquats;
    }

    /**
     * Whole blocks run so far, rounded down and capped, e.g. a distance of 123.9 yields 123.
     */
    public int getMandatoryRunBlocks() {
        return Math.min(QuestSystem.MANDATORY_RUN_TARGET_BLOCKS, (int) Math.floor(mandatoryRunDistance));
    }

    /**
     * Once the target of 15 is reached this returns false and leaves the count unchanged, so extra
     * actions never overshoot; sit-ups follow the same rule.
     */
    public boolean addMandatoryPushUp() {
        if (mandatoryPushUps >= QuestSystem.MANDATORY_PUSH_UP_TARGET) {
            return false;
        }

        mandatoryPushUps++;
        return true;
    }

    public boolean addMandatorySitUp() {
        if (mandatorySitUps >= QuestSystem.MANDATORY_SIT_UP_TARGET) {
            return false;
        }

        mandatorySitUps++;
        return true;
    }

    /**
     * Holding sneak counts once; the player has to stop sneaking and start again for the next
     * squat. Returns true only when the count went up.
     */
    public boolean updateMandatorySquat(class_3222 player) {
        boolean sneaking = player.method_5715();
        boolean counted = false;

        // A squat is counted on the transition into sneaking
        if (sneaking && !wasSneaking && mandatorySquats < QuestSystem.MANDATORY_SQUAT_TARGET) {
            mandatorySquats++;
            counted = true;
        }

        // Stored on every call, including when nothing was counted, so holding sneak across calls
        // never counts twice.
        wasSneaking = sneaking;
        return counted;
    }

    /**
     * Adds the horizontal X/Z distance since the previous call; the first call, or a call in a
     * different world key, only records the position. Returns true only when the floored block
     * count changes: 99.7 to 100.1 returns true, but 100.1 to 100.6 returns false.
     */
    public boolean updateMandatoryRunDistance(class_3222 player) {
        class_5321<class_1937> currentWorldKey = player.method_51469().method_27983();
        double currentX = player.method_23317();
        double currentZ = player.method_23321();

        if (!hasLastRunPosition || lastRunWorldKey == null || !lastRunWorldKey.equals(currentWorldKey)) {
            setLastRunPosition(currentWorldKey, currentX, currentZ);
            return false;
        }

        double deltaX = currentX - lastRunX;
        double deltaZ = currentZ - lastRunZ;
        double distance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

        // Recorded before the distance filter, so a rejected step (say a 50-block jump) becomes
        // the new origin and the following small steps still count.
        setLastRunPosition(currentWorldKey, currentX, currentZ);

        // Ignore tiny jitter and jumps too large to be running (e.g. teleports)
        if (distance < 0.02D || distance > 8.0D) {
            return false;
        }

        int before = getMandatoryRunBlocks();
        // Clamped so neither the distance nor the floored block count ever exceeds the target.
        mandatoryRunDistance = Math.min(
                QuestSystem.MANDATORY_RUN_TARGET_BLOCKS,
                mandatoryRunDistance + distance
        );

        return getMandatoryRunBlocks() != before;
    }

    /**
     * Yields 0 to 4; e.g. 15 push-ups, 15 sit-ups, 3 squats and 1500 blocks give 2.
     */
    public int getMandatoryTrainingCompletedObjectives() {
        int completed = 0;

        if (mandatoryPushUps >= QuestSystem.MANDATORY_PUSH_UP_TARGET) {
            completed++;
        }

        if (mandatorySitUps >= QuestSystem.MANDATORY_SIT_UP_TARGET) {
            completed++;
        }

        if (mandatorySquats >= QuestSystem.MANDATORY_SQUAT_TARGET) {
            completed++;
        }

        if (getMandatoryRunBlocks() >= QuestSystem.MANDATORY_RUN_TARGET_BLOCKS) {
            completed++;
        }

        return completed;
    }

    public boolean isMandatoryTrainingComplete() {
        return getMandatoryTrainingCompletedObjectives() >= QuestSystem.MANDATORY_OBJECTIVE_COUNT;
    }

    /**
     * Setting every counter to its target makes isMandatoryTrainingComplete true; the sneak and
     * position memory is left as is.
     */
    public void completeMandatoryTraining() {
        mandatoryPushUps = QuestSystem.MANDATORY_PUSH_UP_TARGET;
        mandatorySitUps = QuestSystem.MANDATORY_SIT_UP_TARGET;
        mandatorySquats = QuestSystem.MANDATORY_SQUAT_TARGET;
        mandatoryRunDistance = QuestSystem.MANDATORY_RUN_TARGET_BLOCKS;
    }

    /**
     * Push-ups, sit-ups, squats and whole run blocks joined by commas, e.g. "15,7,0,1234".
     */
    public String serializeMandatoryTraining() {
        return mandatoryPushUps
                + ","
                + mandatorySitUps
                + ","
                + mandatorySquats
                + ","
                + getMandatoryRunBlocks();
    }

    /**
     * The entry is created if absent and then reset; only the mandatory training id also clears
     * the training counters and movement memory.
     */
    public void resetQuest(String questId) {
        getOrCreateProgress(questId).reset();

        if (QuestSystem.MANDATORY_TRAINING_ID.equals(questId)) {
            resetMandatoryTraining();
        }
    }

    public void resetAll() {
        progressByQuestId.clear();

        // Back to -1 so the next tick treats both quests as first seen instead of rolling them
        // over.
        lastDailyDay = -1;
        lastTrainingDay = -1;
        resetMandatoryTraining();
    }

    private void resetMandatoryTraining() {
        mandatoryPushUps = 0;
        mandatorySitUps = 0;
        mandatorySquats = 0;
        mandatoryRunDistance = 0;
        wasSneaking = false;
        hasLastRunPosition = false;
        lastRunWorldKey = null;
        lastRunX = 0;
        lastRunZ = 0;
    }

    private void setLastRunPosition(class_5321<class_1937> worldKey, double x, double z) {
        hasLastRunPosition = true;
        lastRunWorldKey = worldKey;
        lastRunX = x;
        lastRunZ = z;
    }
}
