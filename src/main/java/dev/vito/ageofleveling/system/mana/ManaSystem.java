/*
 * Derives maximum mana and regeneration from intelligence and keeps the mana stored in PlayerData
 * within 0 and that maximum. Every method that writes mana follows with clamp. A lowered maximum,
 * for example after intelligence drops, is corrected on the next clamp, which is what
 * onAttributesUpdated runs.
 */
package dev.vito.ageofleveling.system.mana;

import dev.vito.ageofleveling.player.PlayerData;

public final class ManaSystem {
    public static final int BASE_MANA = 100;
    public static final int MANA_PER_INTELLIGENCE = 5;
    public static final int BASE_REGEN_PER_SECOND = 1;
    public static final int INTELLIGENCE_PER_EXTRA_REGEN = 10;

    private ManaSystem() {
    }

    public static int getMaxMana(PlayerData data) {
        // With 12 intelligence the maximum is 100 + 12 * 5 = 160.
        return BASE_MANA + data.getIntelligence() * MANA_PER_INTELLIGENCE;
    }

    public static int getCurrentMana(PlayerData data) {
        // The stored value can exceed the maximum until clamp runs, so reads through here are
        // capped.
        return Math.min(data.getMana(), getMaxMana(data));
    }

    public static int getManaRegenPerSecond(PlayerData data) {
        // Integer division gives one extra point per full 10 intelligence: 9 yields 1 per second
        // and 12 yields 2.
        return BASE_REGEN_PER_SECOND + data.getIntelligence() / INTELLIGENCE_PER_EXTRA_REGEN;
    }

    public static void initialize(PlayerData data) {
        // Mana below zero counts as unset and is refilled to max; 0 is reached by spending and stays.
        if (data.getMana() < 0) {
            data.setMana(getMaxMana(data));
        }

        clamp(data);
    }

    public static void clamp(PlayerData data) {
        int maxMana = getMaxMana(data);

        if (data.getMana() > maxMana) {
            data.setMana(maxMana);
        }

        if (data.getMana() < 0) {
            data.setMana(0);
        }
    }

    public static void restoreFull(PlayerData data) {
        data.setMana(getMaxMana(data));
    }

    public static void addMana(PlayerData data, int amount) {
        if (amount <= 0) {
            return;
        }

        data.setMana(data.getMana() + amount);
        clamp(data);
    }

    public static boolean consumeMana(PlayerData data, int amount) {
        // Zero or negative costs succeed without spending anything.
        if (amount <= 0) {
            return true;
        }

        // Compares the raw stored mana, not the capped value from getCurrentMana.
        if (data.getMana() < amount) {
            return false;
        }

        data.setMana(data.getMana() - amount);
        clamp(data);
        return true;
    }

    public static boolean regenerate(PlayerData data) {
        // Starts from the capped value, so stored mana above the maximum counts as full.
        int before = getCurrentMana(data);
        int maxMana = getMaxMana(data);

        if (before >= maxMana) {
            return false;
        }

        data.setMana(before + getManaRegenPerSecond(data));
        clamp(data);
        // Reports whether mana actually changed after clamping.
        return getCurrentMana(data) != before;
    }

    public static void onAttributesUpdated(PlayerData data) {
        clamp(data);
    }
}
