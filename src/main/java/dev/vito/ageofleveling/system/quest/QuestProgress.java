package dev.vito.ageofleveling.system.quest;

/**
 * One player's progress on one quest, created by QuestPlayerData for each quest id.
 */
public class QuestProgress {
    private int amount;
    private boolean completed;
    private boolean rewardClaimed;

    /** The quest id names which quest this is; QuestPlayerData keeps it as the key. */
    public QuestProgress(String questId) {
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void addAmount(int amount) {
        this.amount += amount;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isRewardClaimed() {
        return rewardClaimed;
    }

    public void setRewardClaimed(boolean rewardClaimed) {
        this.rewardClaimed = rewardClaimed;
    }

    /**
     * Clears the amount and both flags, so a new day's reward can be claimed again.
     */
    public void reset() {
        amount = 0;
        completed = false;
        rewardClaimed = false;
    }
}
