/*
 * Hooks AttributeCombatService.allowDamage into Fabric's ALLOW_DAMAGE event, so its boolean result
 * decides whether each living-entity damage attempt proceeds.
 */
package dev.vito.ageofleveling.event;

import dev.vito.ageofleveling.system.attribute.AttributeCombatService;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public final class AttributeCombatEvents {
    private AttributeCombatEvents() {
    }

    public static void register() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(AttributeCombatService::allowDamage);
    }
}
