/*
 * Registers the mod's keyboard bindings and polls them at the end of every client tick. Four keys
 * open the status, skill, system inventory and quest screens. Two keypad keys send training
 * actions to the server, and six keys ask the server to cast the skill in an equipped slot. A
 * separate check opens the hunter license screen when attack or use goes from up to down while a
 * hunter license is in either hand. The binding fields are filled in initialize before it
 * registers the tick handler that reads them, and the two was-down flags are the only state kept
 * from one tick to the next.
 */
package dev.vito.ageofleveling.client.keybind;

import dev.vito.ageofleveling.client.AgeOfLevelingClient;
import dev.vito.ageofleveling.client.gui.screen.HunterLicenseScreen;
import dev.vito.ageofleveling.client.gui.screen.QuestScreen;
import dev.vito.ageofleveling.client.gui.screen.SkillScreen;
import dev.vito.ageofleveling.client.gui.screen.StatusScreen;
import dev.vito.ageofleveling.client.gui.screen.SystemInventoryScreen;
import dev.vito.ageofleveling.network.CastEquippedSkillPayload;
import dev.vito.ageofleveling.network.TrainingActionPayload;
import dev.vito.ageofleveling.registry.ModItems;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class ClientKeyBindings {

    /**
     * Default keys for the skill slots, in slot order: R drives index 0 (slot 1) and H drives
     * index 5 (slot 6). The array length also sets how many slot bindings are registered.
     */
    private static final int[] SLOT_KEYS = {
        GLFW.GLFW_KEY_R,
        GLFW.GLFW_KEY_G,
        GLFW.GLFW_KEY_V,
        GLFW.GLFW_KEY_X,
        GLFW.GLFW_KEY_C,
        GLFW.GLFW_KEY_H,
    };

    private static class_304 statusScreenKey;
    private static class_304 skillScreenKey;
    private static class_304 systemInventoryScreenKey;
    private static class_304 questScreenKey;
    private static class_304 pushUpKey;
    private static class_304 sitUpKey;
    /**
     * Filled in initialize with one binding per SLOT_KEYS entry, in the same order, so the array
     * index is the slot index.
     */
    private static class_304[] skillSlotKeys;
    /**
     * Whether attack and use were held at the end of the previous tick. handleHunterLicenseClick
     * compares against these so that it reacts only on the tick a button goes down, not on every
     * tick it stays held.
     */
    private static boolean licenseAttackWasDown = false;
    private static boolean licenseUseWasDown = false;

    private ClientKeyBindings() {
    }

    public static void initialize() {
        AgeOfLevelingClient.LOGGER.info("Registrando keybinds do Age of Leveling...");

        // Every binding goes into the mod's own controls category with a keyboard key as its
        // default, so the GLFW constants are only starting values that players can rebind.
        statusScreenKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ageofleveling.status_screen",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_P,
                "key.categories.ageofleveling"
        ));

        skillScreenKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ageofleveling.skill_screen",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                "key.categories.ageofleveling"
        ));

        systemInventoryScreenKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ageofleveling.system_inventory_screen",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_I,
                "key.categories.ageofleveling"
        ));

        questScreenKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ageofleveling.quest_screen",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_J,
                "key.categories.ageofleveling"
        ));

        pushUpKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ageofleveling.training_push_up",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_KP_SUBTRACT,
                "key.categories.ageofleveling"
        ));

        sitUpKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ageofleveling.training_sit_up",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_KP_ADD,
                "key.categories.ageofleveling"
        ));

        // Translation keys are numbered from 1 while indexes start at 0, so the G entry (i = 1)
        // becomes skill_slot_2 and casts slot index 1.
        skillSlotKeys = new class_304[SLOT_KEYS.length];
        for (int i = 0; i < SLOT_KEYS.length; i++) {
            skillSlotKeys[i] = KeyBindingHelper.registerKeyBinding(new class_304(
                    "key.ageofleveling.skill_slot_" + (i + 1),
                    class_3675.class_307.field_1668,
                    SLOT_KEYS[i],
                    "key.categories.ageofleveling"
            ));
        }

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each loop drains every press queued for its key this tick. When there is no player,
            // presses are still consumed and dropped rather than kept for later. If two presses
            // are queued, a fresh screen is opened twice and the second one replaces the first.
            while (statusScreenKey.method_1436()) {
                class_310 minecraft = class_310.method_1551();
                if (minecraft.field_1724 == null) continue;

                minecraft.method_1507(new StatusScreen());
            }

            while (skillScreenKey.method_1436()) {
                class_310 minecraft = class_310.method_1551();
                if (minecraft.field_1724 == null) continue;

                minecraft.method_1507(new SkillScreen());
            }

            while (systemInventoryScreenKey.method_1436()) {
                class_310 minecraft = class_310.method_1551();
                if (minecraft.field_1724 == null) continue;

                minecraft.method_1507(new SystemInventoryScreen());
            }

            while (questScreenKey.method_1436()) {
                class_310 minecraft = class_310.method_1551();
                if (minecraft.field_1724 == null) continue;

                minecraft.method_1507(new QuestScreen());
            }

            // These run whether or not a player exists, so each helper does its own player and
            // open-screen checks.
            handleHunterLicenseClick(client);
            handleTrainingActionKeys();

            for (int slotIndex = 0; slotIndex < skillSlotKeys.length; slotIndex++) {
                handleSkillSlotKey(skillSlotKeys[slotIndex], slotIndex);
            }
        });
    }

    /**
     * Detects a button going down on the vanilla attack and use bindings. The was-down flags are
     * updated on every tick, even when nothing opens. So if a button is already held when the
     * license is switched into hand, nothing happens until the button is released and pressed
     * again.
     */
    private static void handleHunterLicenseClick(class_310 client) {
        boolean attackDown = client.field_1690.field_1886.method_1434();
        boolean useDown = client.field_1690.field_1904.method_1434();

        boolean attackPressedNow = attackDown && !licenseAttackWasDown;
        boolean usePressedNow = useDown && !licenseUseWasDown;

        if ((attackPressedNow || usePressedNow) && canOpenHunterLicense(client)) {
            client.method_1507(new HunterLicenseScreen());
        }

        licenseAttackWasDown = attackDown;
        licenseUseWasDown = useDown;
    }

    /**
     * Needs a player and no open screen. The screen check also stops a click made inside the
     * license screen, or any other screen, from opening it again. A HUNTER_LICENSE in either hand
     * is enough.
     */
    private static boolean canOpenHunterLicense(class_310 client) {
        if (client.field_1724 == null || client.field_1755 != null) {
            return false;
        }

        class_1799 mainHandStack = client.field_1724.method_6047();
        class_1799 offHandStack = client.field_1724.method_6079();
        return mainHandStack.method_31574(ModItems.HUNTER_LICENSE) || offHandStack.method_31574(ModItems.HUNTER_LICENSE);
    }

    /**
     * Each press sends one TrainingActionPayload with a fixed action id. Presses made while a
     * screen is open or with no player are drained and thrown away, so they are not replayed once
     * the screen closes.
     */
    private static void handleTrainingActionKeys() {
        while (pushUpKey.method_1436()) {
            class_310 minecraft = class_310.method_1551();
            if (minecraft.field_1724 != null && minecraft.field_1755 == null) {
                ClientPlayNetworking.send(new TrainingActionPayload("push_up"));
            }
        }

        while (sitUpKey.method_1436()) {
            class_310 minecraft = class_310.method_1551();
            if (minecraft.field_1724 != null && minecraft.field_1755 == null) {
                ClientPlayNetworking.send(new TrainingActionPayload("sit_up"));
            }
        }
    }

    /**
     * The payload carries only the zero-based slot index, not a skill id, so the slot-to-skill
     * lookup happens wherever the payload is handled. Presses made with no player or while a
     * screen is open are drained without sending anything.
     */
    private static void handleSkillSlotKey(class_304 keyBinding, int slotIndex) {
        while (keyBinding.method_1436()) {
            class_310 minecraft = class_310.method_1551();
            if (minecraft.field_1724 == null || minecraft.field_1755 != null) {
                continue;
            }

            ClientPlayNetworking.send(new CastEquippedSkillPayload(slotIndex));
        }
    }
}
