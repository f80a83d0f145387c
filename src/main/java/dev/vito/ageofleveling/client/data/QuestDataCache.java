/*
 * Client-side list of quests, rebuilt from one serialized string on each update and read through
 * getQuests and getQuestsByType. Quests are separated by ';' and the fields of a quest by '|', in
 * the order of the ClientQuest components. The first twelve fields are required and the last two
 * are optional.
 */
package dev.vito.ageofleveling.client.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class QuestDataCache {
    /**
     * A flat, client-side view of one quest; remainingTicks is -1 when the serialized entry
     * carries no timer field.
     */
    @Environment(EnvType.CLIENT)
    public record ClientQuest(
        String id,
        String type,
        String title,
        String description,
        String objectiveText,
        int amount,
        int requiredAmount,
        boolean completed,
        boolean rewardClaimed,
        int experienceReward,
        int statPointReward,
        String rewardText,
        int remainingTicks,
        String trainingData
    ) {}

    private static final List<ClientQuest> QUESTS = new ArrayList<>();

    private QuestDataCache() {}

    public static void update(String serializedQuests) {
        // Each call replaces the whole list, so a null or blank input leaves no quests at all.
        QUESTS.clear();
        if (serializedQuests == null || serializedQuests.isBlank()) return;

        String[] questEntries = serializedQuests.split(";");
        for (String questEntry : questEntries) {
            // The -1 limit keeps trailing empty fields, so a quest whose last field is empty still
            // has 12 parts instead of being skipped.
            String[] parts = questEntry.split("\\|", -1);
            // Entries with fewer than 12 fields, or with any non-numeric number field, are skipped
            // without affecting the other quests.
            if (parts.length < 12) continue;
            try {
                String questId = parts[0];
                String type = parts[1];
                String title = parts[2];
                String description = parts[3];
                String objectiveText = parts[4];
                int amount = Integer.parseInt(parts[5]);
                int requiredAmount = Integer.parseInt(parts[6]);
                // parseBoolean never throws; anything other than "true", ignoring case, reads as
                // false.
                boolean completed = Boolean.parseBoolean(parts[7]);
                boolean rewardClaimed = Boolean.parseBoolean(parts[8]);
                int xpReward = Integer.parseInt(parts[9]);
                int statReward = Integer.parseInt(parts[10]);
                String rewardText = parts[11];
                // Without a 13th field remainingTicks is -1, and without a 14th trainingData is
                // empty.
                int remainingTicks = parts.length >= 13 ? Integer.parseInt(parts[12]) : -1;
                String trainingData = parts.length >= 14 ? parts[13] : "";

                QUESTS.add(new ClientQuest(
                    questId,
                    type,
                    title,
                    description,
                    objectiveText,
                    amount,
                    requiredAmount,
                    completed,
                    rewardClaimed,
                    xpReward,
                    statReward,
                    rewardText,
                    remainingTicks,
                    trainingData
                ));
            } catch (NumberFormatException ignored) { // intentional: skip malformed quest entry
            }
        }
    }

    /**
     * The returned list is read-only but still backed by QUESTS, so it shows the contents of the
     * next update.
     */
    public static List<ClientQuest> getQuests() {
        return Collections.unmodifiableList(QUESTS);
    }

    /**
     * Returns a new list filtered by exact, case-sensitive type; a null type matches nothing.
     */
    public static List<ClientQuest> getQuestsByType(String type) {
        List<ClientQuest> result = new ArrayList<>();
        for (ClientQuest quest : QUESTS) {
            if (quest.type().equals(type)) result.add(quest);
        }
        return result;
    }
}
