/*
 * Wires up the mod's networking in one pass. It first initializes TrainingPositionLock, then
 * registers eleven payload types the server sends and fourteen that clients send, each with its
 * CODEC, and only then attaches one receiver per client-sent type. Every receiver defers its body
 * to the server's execute and acts for context.player(), the sender, so a client only names an
 * attribute, skill, slot, job, title, quest, item or training action and the game systems decide
 * the outcome.
 */
package dev.vito.ageofleveling.network;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.system.attribute.AttributeType;
import dev.vito.ageofleveling.system.inventory.SystemInventoryService;
import dev.vito.ageofleveling.system.job.JobSystem;
import dev.vito.ageofleveling.system.quest.QuestSystem;
import dev.vito.ageofleveling.system.skill.AdditionalSkillSystem;
import dev.vito.ageofleveling.system.skill.SkillSystem;
import dev.vito.ageofleveling.system.title.TitleSystem;
import dev.vito.ageofleveling.system.training.TrainingPositionLock;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class ModPayloads {
    private ModPayloads() {
    }

    /**
     * Keeps a fixed order of lock setup, server-to-client types, client-to-server types and then
     * receivers, so every type already has its id and codec when a receiver for it is attached.
     */
    public static void initialize() {
        TrainingPositionLock.initialize();
        // Server-to-client registrations: the server encodes these with the given CODEC and
        // clients decode them with the same one, so encode and decode in each payload class must
        // stay mirror images.
        PayloadTypeRegistry.playS2C().register(PlayerDataPayload.ID, PlayerDataPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SkillCooldownPayload.ID, SkillCooldownPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenJobSelectionPayload.ID, OpenJobSelectionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenHunterLicensePayload.ID, OpenHunterLicensePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(QuestDataPayload.ID, QuestDataPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenPenaltyCompletedPayload.ID, OpenPenaltyCompletedPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PenaltyTimerPayload.ID, PenaltyTimerPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenDungeonClosureNotificationPayload.ID, OpenDungeonClosureNotificationPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(DungeonCloseTimerPayload.ID, DungeonCloseTimerPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ScreenNotificationPayload.ID, ScreenNotificationPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TrainingAnimationPayload.ID, TrainingAnimationPayload.CODEC);

        // Client-to-server registrations; each of these fourteen types gets exactly one receiver
        // further down.
        PayloadTypeRegistry.playC2S().register(AttributeIncreasePayload.ID, AttributeIncreasePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(LearnSkillPayload.ID, LearnSkillPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CastSkillPayload.ID, CastSkillPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CastEquippedSkillPayload.ID, CastEquippedSkillPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SetSkillSlotPayload.ID, SetSkillSlotPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SetJobPayload.ID, SetJobPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RandomJobPayload.ID, RandomJobPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SetTitlePayload.ID, SetTitlePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimQuestRewardPayload.ID, ClaimQuestRewardPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BuyShopItemPayload.ID, BuyShopItemPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SellShopItemPayload.ID, SellShopItemPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(EquipSystemItemPayload.ID, EquipSystemItemPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UnequipSystemItemPayload.ID, UnequipSystemItemPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TrainingActionPayload.ID, TrainingActionPayload.CODEC);

        // All receivers share one shape: the network callback only queues a task with
        // context.server().execute, and that task reads the payload and does the work for
        // context.player().
        ServerPlayNetworking.registerGlobalReceiver(AttributeIncreasePayload.ID, (payload, context) ->
                context.server().execute(() -> {
                    int ordinal = payload.attributeOrdinal();
                    AttributeType[] values = AttributeType.values();
                    // The ordinal comes straight from the client, so anything outside 0 to
                    // values.length - 1 is dropped silently before indexing; for example -1, or an
                    // ordinal equal to values.length, returns with no message instead of throwing
                    // ArrayIndexOutOfBoundsException.
                    if (ordinal < 0 || ordinal >= values.length) {
                        return;
                    }

                    // Any false result from increaseAttribute is reported to the player as a lack
                    // of Status Points.
                    boolean success = PlayerService.increaseAttribute(context.player(), values[ordinal]);
                    if (!success) {
                        context.player().method_7353(class_2561.method_43470("§cNot enough Status Points."), true);
                    }
                }));
        ServerPlayNetworking.registerGlobalReceiver(LearnSkillPayload.ID, (payload, context) ->
                context.server().execute(() -> {
                    // Skill ids are routed by kind: an id recognised as an additional skill goes
                    // to AdditionalSkillSystem and returns early, and every other id, unknown ones
                    // included, falls through to SkillSystem; the cast and slot receivers below
                    // use the same split.
                    if (AdditionalSkillSystem.isAdditionalSkill(payload.skillId())) {
                        AdditionalSkillSystem.learnSkill(context.player(), payload.skillId());
                        return;
                    }
                    SkillSystem.learnSkillById(context.player(), payload.skillId());
                }));
        ServerPlayNetworking.registerGlobalReceiver(CastSkillPayload.ID, (payload, context) ->
                context.server().execute(() -> {
                    if (AdditionalSkillSystem.isAdditionalSkill(payload.skillId())) {
                        AdditionalSkillSystem.castSkill(context.player(), payload.skillId());
                        return;
                    }
                    SkillSystem.castSkillById(context.player(), payload.skillId());
                }));
        ServerPlayNetworking.registerGlobalReceiver(CastEquippedSkillPayload.ID, (payload, context) ->
                context.server().execute(() -> {
                    // The client sends only a slot index, so the id used for routing is read from
                    // the server's own PlayerData for that slot rather than taken from the
                    // payload; both systems are then given the slot index, not the id.
                    PlayerData data = PlayerService.getData(context.player());
                    String skillId = data.getEquippedSkill(payload.slotIndex());
                    if (AdditionalSkillSystem.isAdditionalSkill(skillId)) {
                        AdditionalSkillSystem.castEquippedSkill(context.player(), payload.slotIndex());
                        return;
                    }
                    SkillSystem.castEquippedSkill(context.player(), payload.slotIndex());
                }));
        ServerPlayNetworking.registerGlobalReceiver(SetSkillSlotPayload.ID, (payload, context) ->
                context.server().execute(() -> {
                    if (AdditionalSkillSystem.isAdditionalSkill(payload.skillId())) {
                        AdditionalSkillSystem.setSkillSlot(context.player(), payload.slotIndex(), payload.skillId());
                        return;
                    }
                    SkillSystem.setSkillSlot(context.player(), payload.slotIndex(), payload.skillId());
                }));
        // The job, title, quest and shop receivers are plain forwards: the id from the payload
        // goes straight to the called system with no check in this class, so handling of unknown
        // ids, prices or ownership is left to that method.
        ServerPlayNetworking.registerGlobalReceiver(SetJobPayload.ID, (payload, context) ->
                context.server().execute(() -> JobSystem.setJob(context.player(), payload.jobId())));
        // The payload carries no fields; its arrival alone triggers the random choice.
        ServerPlayNetworking.registerGlobalReceiver(RandomJobPayload.ID, (payload, context) ->
                context.server().execute(() -> JobSystem.chooseRandomJob(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(SetTitlePayload.ID, (payload, context) ->
                context.server().execute(() -> TitleSystem.equipTitle(context.player(), payload.titleId())));
        ServerPlayNetworking.registerGlobalReceiver(ClaimQuestRewardPayload.ID, (payload, context) ->
                context.server().execute(() -> QuestSystem.claimQuest(context.player(), payload.questId())));
        ServerPlayNetworking.registerGlobalReceiver(BuyShopItemPayload.ID, (payload, context) ->
                context.server().execute(() -> SystemInventoryService.buyItem(context.player(), payload.itemId())));
        ServerPlayNetworking.registerGlobalReceiver(SellShopItemPayload.ID, (payload, context) ->
                context.server().execute(() -> SystemInventoryService.sellItem(context.player(), payload.itemId())));
        ServerPlayNetworking.registerGlobalReceiver(EquipSystemItemPayload.ID, (payload, context) ->
                context.server().execute(() -> SystemInventoryService.equipItemToHotbar(context.player(), payload.itemId())));
        ServerPlayNetworking.registerGlobalReceiver(UnequipSystemItemPayload.ID, (payload, context) ->
                context.server().execute(() -> SystemInventoryService.unequipItemFromHotbar(context.player(), payload.itemId())));
        ServerPlayNetworking.registerGlobalReceiver(TrainingActionPayload.ID, (payload, context) ->
                context.server().execute(() -> {
                    String actionId = payload.actionId();
                    // Only these two action ids are accepted; any other id returns before the
                    // lock, the quest call or the broadcast.
                    if (!actionId.equals("push_up") && !actionId.equals("sit_up")) {
                        return;
                    }

                    // sit_up is the only other value that can reach this line, so it always gets
                    // the longer duration.
                    int animationDurationTicks = actionId.equals("push_up") ? 50 : 66; // 2.5s or 3.3s
                    // The sender is locked for the animation's length before QuestSystem is told
                    // about the action, and the broadcast comes last.
                    TrainingPositionLock.lock(context.player(), animationDurationTicks);
                    QuestSystem.performMandatoryTrainingAction(context.player(), actionId);

                    // Broadcast animation to all online players
                    TrainingAnimationPayload animationPayload = new TrainingAnimationPayload(
                            context.player().method_5667(),
                            actionId
                    );
                    // The one payload object, pairing the sender's method_5667() value with the
                    // action id, is sent to every entry of the server's player list, so the
                    // sender's own client gets it too.
                    for (class_3222 targetPlayer : context.server().method_3760().method_14571()) {
                        ServerPlayNetworking.send(targetPlayer, animationPayload);
                    }
                }));
    }
}
