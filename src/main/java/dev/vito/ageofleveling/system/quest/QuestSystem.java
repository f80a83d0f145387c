/*
 * Static registry and driver for the two fixed quests, a daily mob hunt and a mandatory training
 * routine, covering how they advance, complete, pay out and reset for each player. Every method
 * that touches player state fetches the QuestPlayerData from QuestManager by method_5667, and the
 * paths that change state end with QuestDataSync.sync so the client sees the update. tickPlayer
 * compares the current day number with the stored day markers and rolls each quest over when a new
 * day starts, sending an unfinished training to PunishmentArenaSystem.start first. Progress comes
 * from trackMandatoryTraining (running and squats), performMandatoryTrainingAction (push-ups and
 * sit-ups) and addMobKill; claimQuest pays out once per completion.
 */
package dev.vito.ageofleveling.system.quest;

import dev.vito.ageofleveling.data.QuestDataSync;
import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.system.level.LevelSystem;
import dev.vito.ageofleveling.system.notification.NotificationManager;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

public final class QuestSystem {

    public static final String DAILY_HUNT_ID = "daily_hunt";
    public static final String MANDATORY_TRAINING_ID = "mandatory_training";
    /**
     * QuestPlayerData caps its counters at these targets; MANDATORY_OBJECTIVE_COUNT must match the
     * four objectives QuestPlayerData checks, because completion requires every one of them.
     */
    public static final int MANDATORY_PUSH_UP_TARGET = 15;
    public static final int MANDATORY_SIT_UP_TARGET = 15;
    public static final int MANDATORY_SQUAT_TARGET = 15;
    public static final int MANDATORY_RUN_TARGET_BLOCKS = 2000;
    public static final int MANDATORY_OBJECTIVE_COUNT = 4;

    private static final QuestDefinition DAILY_HUNT = new QuestDefinition(
            DAILY_HUNT_ID,
            QuestType.DAILY,
            "Daily Hunt",
            "Eliminate mobs to receive your daily reward.",
            "Kill 10 mobs",
            10,
            250,
            0,
            "EXP + Random Item Box"
    );

    private static final QuestDefinition MANDATORY_TRAINING = new QuestDefinition(
            MANDATORY_TRAINING_ID,
            QuestType.TRAINING,
            "Mandatory Training",
            "Complete the daily training routine before the timer ends.",
            "Push-ups, sit-ups, squats, and 2km run",
            MANDATORY_OBJECTIVE_COUNT,
            400,
            2,
            "EXP + Box + Full Heal Potion + Attribute Points"
    );

    /**
     * getQuest scans this list linearly and returns the first match, so ids must be unique.
     */
    private static final List<QuestDefinition> QUESTS = List.of(
            DAILY_HUNT,
            MANDATORY_TRAINING
    );

    private QuestSystem() {
    }

    public static List<QuestDefinition> getQuests() {
        return QUESTS;
    }

    /**
     * Returns null for an unknown id; claimQuest, completeQuest and resetQuest treat that as "do
     * nothing".
     */
    public static QuestDefinition getQuest(String questId) {
        for (QuestDefinition quest : QUESTS) {
            if (quest.id().equals(questId)) {
                return quest;
            }
        }

        return null;
    }

    /**
     * Creates a progress entry for every defined quest, so all of them are listed before any event
     * touches them.
     */
    public static void initializePlayer(class_3222 player) {
        QuestPlayerData data = QuestManager.getData(player.method_5667());

        for (QuestDefinition quest : QUESTS) {
            data.getOrCreateProgress(quest.id());
        }

        QuestDataSync.sync(player);
    }

    /**
     * The day number is computed once and shared; the daily quest is handled before training.
     */
    public static void tickPlayer(class_3222 player) {
        long currentMinecraftDay = getCurrentMinecraftDay(player);
        QuestPlayerData data = QuestManager.getData(player.method_5667());

        tickDailyQuest(player, data, currentMinecraftDay);
        tickTrainingQuest(player, data, currentMinecraftDay);

        QuestDataSync.sync(player);
    }

    private static void tickDailyQuest(
            class_3222 player,
            QuestPlayerData data,
            long currentMinecraftDay
    ) {
        // First tick for this player: record today and return, so a new player gets no immediate
        // reset or message.
        if (data.getLastDailyDay() == -1) {
            data.setLastDailyDay(currentMinecraftDay);
            data.getOrCreateProgress(DAILY_HUNT_ID);
            return;
        }

        // The same day, or a stored day ahead of the current one, leaves the quest alone.
        if (data.getLastDailyDay() >= currentMinecraftDay) {
            return;
        }

        // Stored day 4 and current day 5: the marker becomes 5, progress is reset and one message
        // is sent, and later ticks on day 5 return above. If several days were skipped, there is
        // still only one reset.
        data.setLastDailyDay(currentMinecraftDay);
        data.resetQuest(DAILY_HUNT_ID);
        NotificationManager.sendChat(player, "§bDaily Quest updated.");
    }

    private static void tickTrainingQuest(
            class_3222 player,
            QuestPlayerData data,
            long currentMinecraftDay
    ) {
        if (data.getLastTrainingDay() == -1) {
            data.setLastTrainingDay(currentMinecraftDay);
            data.getOrCreateProgress(MANDATORY_TRAINING_ID);
            return;
        }

        if (data.getLastTrainingDay() >= currentMinecraftDay) {
            return;
        }

        // Read before resetQuest below, which resets this same entry.
        QuestProgress progress = data.getOrCreateProgress(MANDATORY_TRAINING_ID);

        // An unfinished routine at the day change starts the punishment; a completed one is reset
        // without it.
        if (!progress.isCompleted()) {
            applyTrainingPunishment(player);
        }

        data.setLastTrainingDay(currentMinecraftDay);
        data.resetQuest(MANDATORY_TRAINING_ID);
        NotificationManager.sendChat(player, "§cMandatory Training updated.");
    }

    public static void trackMandatoryTraining(class_3222 player) {
        if (PunishmentArenaSystem.isInPunishment(player)) {
            return;
        }

        QuestPlayerData data = QuestManager.getData(player.method_5667());
        QuestProgress progress = data.getOrCreateProgress(MANDATORY_TRAINING_ID);

        if (progress.isCompleted()) {
            return;
        }

        // Both updates always run because |= does not short-circuit, so the run position and sneak
        // edge state are refreshed on every call even when the first one changed.
        boolean changed = false;

        changed |= data.updateMandatoryRunDistance(player);
        changed |= data.updateMandatorySquat(player);

        if (changed) {
            updateMandatoryTrainingProgress(player, data, progress);
        }
    }

    /**
     * "push_up" and "sit_up" are the only recognised ids; any other id, or an objective already at
     * its target, returns silently without a sync.
     */
    public static void performMandatoryTrainingAction(class_3222 player, String actionId) {
        QuestPlayerData data = QuestManager.getData(player.method_5667());
        QuestProgress progress = data.getOrCreateProgress(MANDATORY_TRAINING_ID);

        if (progress.isCompleted()) {
            NotificationManager.sendActionBar(player, "§aMandatory Training already completed.");
            return;
        }

        boolean changed = switch (actionId) {
            case "push_up" -> data.addMandatoryPushUp();
            case "sit_up" -> data.addMandatorySitUp();
            default -> false;
        };

        if (!changed) {
            return;
        }

        updateMandatoryTrainingProgress(player, data, progress);
    }

    /**
     * The amount becomes the number of finished objectives, 0 to 4. Once all four are met, the
     * quest is marked completed and both notices are sent; both callers return early for a
     * completed quest, so this is not reached again until it is reset.
     */
    private static void updateMandatoryTrainingProgress(
            class_3222 player,
            QuestPlayerData data,
            QuestProgress progress
    ) {
        progress.setAmount(data.getMandatoryTrainingCompletedObjectives());

        if (data.isMandatoryTrainingComplete()) {
            progress.setAmount(MANDATORY_OBJECTIVE_COUNT);
            progress.setCompleted(true);
            NotificationManager.sendActionBar(player, "§b§lQUEST COMPLETE! §fMandatory Training");
            NotificationManager.sendChat(player, "§b§lQUEST COMPLETE! §fMandatory Training");
        }

        QuestDataSync.sync(player);
    }

    /**
     * Kills of class_3222 instances are ignored. Only quests that are neither TRAINING nor
     * CLASS_CHANGE count kills, which among the defined quests leaves the daily hunt. At 9 of 10,
     * the next kill sets 10, marks it completed and notifies, and later kills skip it. A sync
     * happens even when nothing changed.
     */
    public static void addMobKill(class_3222 player, class_1309 killedEntity) {
        if (killedEntity instanceof class_3222) {
            return;
        }

        QuestPlayerData data = QuestManager.getData(player.method_5667());

        for (QuestDefinition quest : QUESTS) {
            if (quest.type() == QuestType.TRAINING || quest.type() == QuestType.CLASS_CHANGE) {
                continue;
            }

            QuestProgress progress = data.getOrCreateProgress(quest.id());

            if (progress.isCompleted()) {
                continue;
            }

            progress.addAmount(1);

            if (progress.getAmount() >= quest.requiredAmount()) {
                progress.setCompleted(true);
                NotificationManager.sendActionBar(player, "§b§lQUEST COMPLETE! §f" + quest.title());
                NotificationManager.sendChat(player, "§b§lQUEST COMPLETE! §f" + quest.title());
            }
        }

        QuestDataSync.sync(player);
    }

    /**
     * Returns true only for a completed, unclaimed quest; the claimed flag is set before the
     * reward is handed out. An unknown id returns false with no message.
     */
    public static boolean claimQuest(class_3222 player, String questId) {
        QuestDefinition quest = getQuest(questId);

        if (quest == null) {
            return false;
        }

        QuestPlayerData questData = QuestManager.getData(player.method_5667());
        QuestProgress progress = questData.getOrCreateProgress(quest.id());

        if (!progress.isCompleted()) {
            NotificationManager.sendActionBar(player, "§cQuest not completed yet.");
            return false;
        }

        if (progress.isRewardClaimed()) {
            NotificationManager.sendActionBar(player, "§eReward already claimed.");
            return false;
        }

        progress.setRewardClaimed(true);
        giveReward(player, quest);

        QuestDataSync.sync(player);
        NotificationManager.sendActionBar(player, "§aReward claimed: §b" + quest.title());
        return true;
    }

    /**
     * Forces completion regardless of progress; for training it also fills every counter so
     * QuestPlayerData agrees with the completed flag. No reward is given here, so claimQuest is
     * still needed.
     */
    public static void completeQuest(class_3222 player, String questId) {
        QuestDefinition quest = getQuest(questId);

        if (quest == null) {
            return;
        }

        QuestPlayerData questData = QuestManager.getData(player.method_5667());
        QuestProgress progress = questData.getOrCreateProgress(quest.id());

        if (MANDATORY_TRAINING_ID.equals(quest.id())) {
            questData.completeMandatoryTraining();
        }

        progress.setAmount(quest.requiredAmount());
        progress.setCompleted(true);
        QuestDataSync.sync(player);
        NotificationManager.sendChat(player, "§bQuest completed by command: §f" + quest.title());
    }

    /**
     * Delegates to QuestPlayerData.resetQuest, which for training also clears the counters and
     * movement memory.
     */
    public static void resetQuest(class_3222 player, String questId) {
        QuestDefinition quest = getQuest(questId);

        if (quest == null) {
            return;
        }

        QuestPlayerData questData = QuestManager.getData(player.method_5667());
        questData.resetQuest(quest.id());
        QuestDataSync.sync(player);
        NotificationManager.sendChat(player, "§eQuest reset: §f" + quest.title());
    }

    /**
     * Experience and stat points are added only when positive; the items depend on the quest type,
     * and TRAINING also passes method_6063's value to method_6025. Ends by marking the player data
     * dirty and syncing it.
     */
    private static void giveReward(class_3222 player, QuestDefinition quest) {
        PlayerData playerData = PlayerService.getData(player);

        if (quest.experienceReward() > 0) {
            LevelSystem.addExperience(player, playerData, quest.experienceReward());
        }

        if (quest.statPointReward() > 0) {
            playerData.addStatPoints(quest.statPointReward());
        }

        if (quest.type() == QuestType.DAILY) {
            giveItem(player, new class_1799(class_1802.field_8106));
        }

        if (quest.type() == QuestType.TRAINING) {
            giveItem(player, new class_1799(class_1802.field_8106));
            giveItem(player, new class_1799(class_1802.field_8574));
            player.method_6025(player.method_6063());
        }

        if (quest.type() == QuestType.CLASS_CHANGE) {
            giveItem(player, new class_1799(class_1802.field_8137));
        }

        PlayerService.markDirty(player);
        PlayerService.sync(player);
    }

    private static void giveItem(class_3222 player, class_1799 stack) {
        boolean inserted = player.method_31548().method_7394(stack);

        // Whatever did not fit into the inventory is dropped at the player
        if (!inserted) {
            player.method_7328(stack, false);
        }
    }

    private static void applyTrainingPunishment(class_3222 player) {
        PunishmentArenaSystem.start(player);
    }

    /**
     * Integer division turns the world time into a day index: 50000 / 24000 = 2, and every value
     * from 48000 to 71999 shares day 2.
     */
    private static long getCurrentMinecraftDay(class_3222 player) {
        return player.method_51469().method_8532() / 24000L;
    }
}
