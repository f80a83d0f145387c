/*
 * Builds one text message holding every quest from QuestSystem.getQuests() with this player's
 * progress, and sends it to that player as a QuestDataPayload. Each quest becomes fourteen
 * '|'-separated fields and quests are joined with ';'. safe() rewrites those characters inside
 * free text, getRemainingTicks() computes the countdown field and getTrainingData() adds extra
 * data for one quest id.
 */
package dev.vito.ageofleveling.data;

import dev.vito.ageofleveling.network.QuestDataPayload;
import dev.vito.ageofleveling.system.quest.QuestDefinition;
import dev.vito.ageofleveling.system.quest.QuestManager;
import dev.vito.ageofleveling.system.quest.QuestPlayerData;
import dev.vito.ageofleveling.system.quest.QuestProgress;
import dev.vito.ageofleveling.system.quest.QuestSystem;

import java.util.StringJoiner;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class QuestDataSync {

    private QuestDataSync() {
    }

    public static void sync(class_3222 player) {
        QuestPlayerData playerData = QuestManager.getData(player.method_5667());
        StringJoiner joiner = new StringJoiner(";");

        for (QuestDefinition quest : QuestSystem.getQuests()) {
            // getOrCreateProgress means a quest with no stored progress gets an entry created in
            // playerData here, so a sync can add progress records.
            QuestProgress progress = playerData.getOrCreateProgress(quest.id());
            // Fields are positional, so inserting or reordering one shifts the meaning of every
            // later field. Only text fields go through safe(); the id, type name, numbers and
            // booleans are appended as they are.
            joiner.add(quest.id() + "|"
                    + quest.type().name() + "|"
                    + safe(quest.title()) + "|"
                    + safe(quest.description()) + "|"
                    + safe(quest.objectiveText()) + "|"
                    + progress.getAmount() + "|"
                    + quest.requiredAmount() + "|"
                    + progress.isCompleted() + "|"
                    + progress.isRewardClaimed() + "|"
                    + quest.experienceReward() + "|"
                    + quest.statPointReward() + "|"
                    + safe(quest.rewardText()) + "|"
                    + getRemainingTicks(player, playerData, quest, progress) + "|"
                    + safe(getTrainingData(playerData, quest)));
        }

        ServerPlayNetworking.send(player, new QuestDataPayload(joiner.toString()));
    }

    private static int getRemainingTicks(
            class_3222 player,
            QuestPlayerData playerData,
            QuestDefinition quest,
            QuestProgress progress
    ) {
        if (progress.isCompleted()) {
            return 0;
        }

        long lastDay;

        // Only TRAINING and DAILY quests have a stored day; any other type yields -1. Completed
        // quests have already returned 0 before the type is checked.
        switch (quest.type()) {
            case TRAINING -> lastDay = playerData.getLastTrainingDay();
            case DAILY -> lastDay = playerData.getLastDailyDay();
            default -> {
                return -1;
            }
        }

        if (lastDay == -1L) {
            return 24000;
        }

        long currentWorldTime = player.method_51469().method_8532();
        long currentDay = currentWorldTime / 24000L;

        if (currentDay > lastDay) {
            return 0;
        }

        // Ticks left until the next multiple of 24000. For example, time 30000 is day 1; with
        // lastDay 1 this returns 24000 - 6000 = 18000, while lastDay 0 would already have returned
        // 0 above.
        return (int) Math.max(
                0L,
                24000L - (currentWorldTime % 24000L)
        );
    }

    private static String getTrainingData(QuestPlayerData playerData, QuestDefinition quest) {
        if ("mandatory_training".equals(quest.id())) {
            return playerData.serializeMandatoryTraining();
        }

        return "";
    }

    /**
     * Replaces '|' with '/' and ';' with ',' so text cannot split a field or record; for example,
     * "A|B;C" becomes "A/B,C". The value must be non-null, since replace is called on it.
     */
    private static String safe(String value) {
        return value.replace("|", "/").replace(";", ",");
    }
}
