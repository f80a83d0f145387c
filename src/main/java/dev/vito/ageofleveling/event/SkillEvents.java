/*
 * Hooks the six job skill systems into the server. Each system registers an ALLOW_DAMAGE check, is
 * shut down on server stop, and ticks on every server tick after SkillCooldownManager.tick.
 * Cooldown state is pushed to every online player once every 5 ticks.
 */
package dev.vito.ageofleveling.event;

import dev.vito.ageofleveling.data.SkillCooldownSync;
import dev.vito.ageofleveling.system.skill.AssassinSkillSystem;
import dev.vito.ageofleveling.system.skill.FighterSkillSystem;
import dev.vito.ageofleveling.system.skill.HealerSkillSystem;
import dev.vito.ageofleveling.system.skill.MageSkillSystem;
import dev.vito.ageofleveling.system.skill.RangerSkillSystem;
import dev.vito.ageofleveling.system.skill.SkillCooldownManager;
import dev.vito.ageofleveling.system.skill.TankerSkillSystem;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;

public final class SkillEvents {
    /**
     * Counts ticks since the last cooldown sync; resetting it at 5 gives one sync every fifth
     * tick.
     */
    private static int syncTickCounter = 0;

    private SkillEvents() {
    }

    public static void register() {
        // Fabric runs ALLOW_DAMAGE listeners in registration order and stops at the first one that
        // returns false, so later systems' checks are skipped once an earlier one cancels the
        // damage.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(AssassinSkillSystem::allowDamage);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(MageSkillSystem::allowDamage);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(RangerSkillSystem::allowDamage);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(TankerSkillSystem::allowDamage);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(HealerSkillSystem::allowDamage);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(FighterSkillSystem::allowDamage);

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            AssassinSkillSystem.shutdown(server);
            MageSkillSystem.shutdown(server);
            RangerSkillSystem.shutdown(server);
            TankerSkillSystem.shutdown(server);
            HealerSkillSystem.shutdown(server);
            FighterSkillSystem.shutdown(server);
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Cooldowns are advanced first in each tick, before any skill system's tick runs.
            SkillCooldownManager.tick();
            AssassinSkillSystem.tick(server);
            MageSkillSystem.tick(server);
            RangerSkillSystem.tick(server);
            TankerSkillSystem.tick(server);
            HealerSkillSystem.tick(server);
            FighterSkillSystem.tick(server);

            // The counter is advanced after the skill ticks, so those run every tick and only the
            // sync is gated.
            syncTickCounter++;
            if (syncTickCounter < 5) {
                return;
            }
            syncTickCounter = 0;

            for (class_3222 player : server.method_3760().method_14571()) {
                SkillCooldownSync.sync(player);
            }
        });
    }
}
