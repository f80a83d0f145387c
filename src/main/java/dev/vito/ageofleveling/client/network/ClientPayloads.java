/*
 * Links each server-to-client payload type to the client cache or screen it affects. initialize
 * registers one global receiver per payload type. Each receiver passes its work to the client
 * through execute, so cache writes and screen changes run as client tasks. Data payloads hand
 * their contents to caches that other client code reads. Open-screen payloads replace the current
 * screen, but only while a player exists.
 */
package dev.vito.ageofleveling.client.network;

import dev.vito.ageofleveling.client.animation.TrainingPlayerAnimations;
import dev.vito.ageofleveling.client.data.DungeonCloseTimerCache;
import dev.vito.ageofleveling.client.data.PenaltyTimerCache;
import dev.vito.ageofleveling.client.data.PlayerDataCache;
import dev.vito.ageofleveling.client.data.QuestDataCache;
import dev.vito.ageofleveling.client.data.ScreenNotificationCache;
import dev.vito.ageofleveling.client.data.SkillCooldownCache;
import dev.vito.ageofleveling.client.gui.screen.DungeonClosureNotificationScreen;
import dev.vito.ageofleveling.client.gui.screen.HunterLicenseScreen;
import dev.vito.ageofleveling.client.gui.screen.JobSelectionScreen;
import dev.vito.ageofleveling.client.gui.screen.PenaltyCompletedScreen;
import dev.vito.ageofleveling.network.DungeonCloseTimerPayload;
import dev.vito.ageofleveling.network.OpenDungeonClosureNotificationPayload;
import dev.vito.ageofleveling.network.OpenHunterLicensePayload;
import dev.vito.ageofleveling.network.OpenJobSelectionPayload;
import dev.vito.ageofleveling.network.OpenPenaltyCompletedPayload;
import dev.vito.ageofleveling.network.PenaltyTimerPayload;
import dev.vito.ageofleveling.network.PlayerDataPayload;
import dev.vito.ageofleveling.network.QuestDataPayload;
import dev.vito.ageofleveling.network.ScreenNotificationPayload;
import dev.vito.ageofleveling.network.SkillCooldownPayload;
import dev.vito.ageofleveling.network.TrainingAnimationPayload;
import dev.vito.ageofleveling.system.job.JobType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public final class ClientPayloads {

    private ClientPayloads() {
    }

    public static void initialize() {
        // Passes every field of the player data payload to PlayerDataCache in a single call. The
        // arguments are matched by position, so their order must follow the parameter list of
        // PlayerDataCache.update. Where neighbouring parameters share a type, a swapped pair would
        // still compile.
        ClientPlayNetworking.registerGlobalReceiver(PlayerDataPayload.ID, (payload, context) -> context.client().execute(() ->
                PlayerDataCache.update(
                        payload.level(),
                        payload.experience(),
                        payload.statPoints(),
                        payload.skillPoints(),
                        payload.strength(),
                        payload.agility(),
                        payload.vitality(),
                        payload.intelligence(),
                        payload.perception(),
                        payload.mana(),
                        payload.maxMana(),
                        payload.learnedSkills(),
                        payload.equippedSkills(),
                        payload.jobId(),
                        payload.unlockedTitles(),
                        payload.equippedTitleId(),
                        payload.gold(),
                        payload.systemInventory(),
                        payload.equippedSystemItems(),
                        payload.completedDungeonsByRank()
                )
        ));

        // The whole cooldown collection from the payload is handed over in one call.
        ClientPlayNetworking.registerGlobalReceiver(SkillCooldownPayload.ID, (payload, context) ->
                context.client().execute(() -> SkillCooldownCache.update(payload.cooldowns()))
        );

        // The job is read from PlayerDataCache, so the screen opens only if the last player data
        // handled before this payload left the job as JobType.NONE. A payload that arrives while
        // there is no player is dropped, not retried.
        ClientPlayNetworking.registerGlobalReceiver(OpenJobSelectionPayload.ID, (payload, context) -> context.client().execute(() -> {
            if (context.client().field_1724 != null && PlayerDataCache.getJobType() == JobType.NONE) {
                context.client().method_1507(new JobSelectionScreen());
            }
        }));

        // Apart from the player check, this opens the license screen whatever is currently shown.
        // The key and click path in ClientKeyBindings, by contrast, requires that no screen is
        // open.
        ClientPlayNetworking.registerGlobalReceiver(OpenHunterLicensePayload.ID, (payload, context) -> context.client().execute(() -> {
            if (context.client().field_1724 != null) {
                context.client().method_1507(new HunterLicenseScreen());
            }
        }));

        ClientPlayNetworking.registerGlobalReceiver(QuestDataPayload.ID, (payload, context) -> context.client().execute(() ->
                QuestDataCache.update(payload.quests())
        ));

        ClientPlayNetworking.registerGlobalReceiver(OpenPenaltyCompletedPayload.ID, (payload, context) -> context.client().execute(() -> {
            if (context.client().field_1724 != null) {
                context.client().method_1507(new PenaltyCompletedScreen());
            }
        }));

        // Remaining time arrives in ticks, so at the normal 20 ticks per second a value of 1200
        // means one minute.
        ClientPlayNetworking.registerGlobalReceiver(PenaltyTimerPayload.ID, (payload, context) -> context.client().execute(() ->
            PenaltyTimerCache.update(payload.remainingTicks())
        ));

        ClientPlayNetworking.registerGlobalReceiver(OpenDungeonClosureNotificationPayload.ID, (payload, context) -> context.client().execute(() -> {
            if (context.client().field_1724 != null) {
                context.client().method_1507(new DungeonClosureNotificationScreen());
            }
        }));

        // Uses the same tick unit as the penalty timer.
        ClientPlayNetworking.registerGlobalReceiver(DungeonCloseTimerPayload.ID, (payload, context) -> context.client().execute(() ->
            DungeonCloseTimerCache.update(payload.remainingTicks())
        ));

        // The title, message and colour are passed together as one notification, through push
        // rather than update.
        ClientPlayNetworking.registerGlobalReceiver(ScreenNotificationPayload.ID, (payload, context) -> context.client().execute(() ->
            ScreenNotificationCache.push(payload.title(), payload.message(), payload.color())
        ));

        // The animation is keyed by the UUID carried in the payload, so this receiver can animate
        // any player it names, not only the local one.
        ClientPlayNetworking.registerGlobalReceiver(TrainingAnimationPayload.ID, (payload, context) -> context.client().execute(() ->
            TrainingPlayerAnimations.play(payload.playerUuid(), payload.actionId())
        ));
    }
}
