/*
 * An immutable description of one quest: its id and type, display texts, target amount and
 * rewards.
 */
package dev.vito.ageofleveling.system.quest;

public record QuestDefinition(
        String id,
        QuestType type,
        String title,
        String description,
        String objectiveText,
        int requiredAmount,
        int experienceReward,
        int statPointReward,
        String rewardText
) {
}
