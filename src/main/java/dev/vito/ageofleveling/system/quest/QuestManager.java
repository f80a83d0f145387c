/*
 * Keeps per-player quest data in memory keyed by UUID; getData creates an empty entry on first
 * request, and clear drops it.
 */
package dev.vito.ageofleveling.system.quest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class QuestManager {
    private static final Map<UUID, QuestPlayerData> PLAYER_DATA = new HashMap<>();

    private QuestManager() {
    }

    public static QuestPlayerData getData(UUID playerUuid) {
        return PLAYER_DATA.computeIfAbsent(playerUuid, uuid -> new QuestPlayerData());
    }

    public static void clear(UUID playerUuid) {
        PLAYER_DATA.remove(playerUuid);
    }
}
