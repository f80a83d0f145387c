package dev.vito.ageofleveling.system.quest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import org.junit.jupiter.api.Test;

class QuestProgressResetTest {
    @Test
    void resettingAQuestClearsItsAmountCompletionAndClaimSoANewDayCanBeClaimedAgain() {
        QuestPlayerData data = new QuestPlayerData();
        QuestProgress daily = data.getOrCreateProgress(QuestSystem.getQuests().get(0).id());
        daily.addAmount(10);
        daily.setCompleted(true);
        daily.setRewardClaimed(true);

        data.resetQuest(daily.getQuestId());

        assertEquals(0, daily.getAmount());
        assertFalse(daily.isCompleted());
        assertFalse(daily.isRewardClaimed());
    }

    @Test
    void resettingAllDropsEveryProgressAndTheRecordedDays() {
        QuestPlayerData data = new QuestPlayerData();
        QuestProgress training = data.getOrCreateProgress(QuestSystem.MANDATORY_TRAINING_ID);
        training.setCompleted(true);
        data.addMandatoryPushUp();
        data.setLastTrainingDay(3);

        data.resetAll();

        assertEquals(-1, data.getLastTrainingDay());
        assertEquals(0, data.getMandatoryPushUps());
        assertNotSame(training, data.getOrCreateProgress(QuestSystem.MANDATORY_TRAINING_ID));
        assertFalse(data.getOrCreateProgress(QuestSystem.MANDATORY_TRAINING_ID).isCompleted());
    }
}
