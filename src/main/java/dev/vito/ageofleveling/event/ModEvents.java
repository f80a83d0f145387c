/*
 * Registers the player, entity, mana, attribute-combat and skill event handlers, in that order.
 */
package dev.vito.ageofleveling.event;

public final class ModEvents {
    private ModEvents() {
    }

    public static void register() {
        PlayerEvents.register();
        EntityEvents.register();
        ManaEvents.register();
        AttributeCombatEvents.register();
        SkillEvents.register();
    }
}
