/*
 * Keeps a per-player shop inventory of registry-defined items and mirrors the equipped ones as
 * marked stacks in inventory slots 0–8. Buying and selling change gold and item counts in
 * PlayerData; each successful buy, sell, equip and unequip then calls markDirty followed by sync.
 * Equipping records a slot-to-id entry in PlayerData's equipped map and writes a stack carrying a
 * boolean marker in its custom data. Stacks are matched back to items by that marker plus equal
 * display name, not by id. syncEquippedHotbarItems reconciles the map with the real inventory: it
 * drops unknown or unowned entries, follows stacks the player moved, restores missing ones and
 * deletes marked stacks that match no valid entry or sit outside slots 0–8.
 */
package dev.vito.ageofleveling.system.inventory;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class SystemInventoryService {
    /**
     * Key of the boolean in a stack's custom data; isSystemHotbarStack needs the key present and
     * true, so a stack with the key set to false counts as an ordinary item.
     */
    private static final String SYSTEM_HOTBAR_MARKER = "ageofleveling_system_hotbar";

    private SystemInventoryService() {
    }

    /**
     * Returns false with no message for an unknown id. The gold test is strict less-than, so an
     * exact balance buys: with 100 gold and price 100 the player ends at 0 gold and one more unit.
     */
    public static boolean buyItem(class_3222 player, String itemId) {
        SystemItemDefinition item = SystemItemRegistry.getItem(itemId);
        if (item == null) {
            return false;
        }

        PlayerData data = PlayerService.getData(player);
        if (data.getGold() < item.price()) {
            player.method_7353(class_2561.method_43470("§cNot enough Gold. §7Required: " + item.price() + "G"), true);
            return false;
        }

        // Gold is taken away by adding the negated price.
        data.addGold(-item.price());
        data.addSystemItem(item.id(), 1);
        PlayerService.markDirty(player);
        PlayerService.sync(player);

        player.method_7353(class_2561.method_43470("§aBought: §b" + item.displayName() + " §7(-" + item.price() + "G)"), true);
        return true;
    }

    public static boolean sellItem(class_3222 player, String itemId) {
        SystemItemDefinition item = SystemItemRegistry.getItem(itemId);
        if (item == null) {
            return false;
        }

        PlayerData data = PlayerService.getData(player);
        if (data.getSystemItemAmount(item.id()) <= 0) {
            player.method_7353(class_2561.method_43470("§cYou do not have this item to sell."), true);
            return false;
        }
        // An equipped item cannot be sold even when more than one unit is owned.
        if (isItemEquipped(data, item.id())) {
            player.method_7353(class_2561.method_43470("§cDesequipe este item antes de vender."), true);
            return false;
        }

        // The value is computed before removal; if removeSystemItem reports failure, no gold is
        // given and nothing is marked dirty or synced.
        int sellValue = getSellValue(item);
        boolean removed = data.removeSystemItem(item.id(), 1);
        if (!removed) {
            return false;
        }

        data.addGold(sellValue);
        PlayerService.markDirty(player);
        PlayerService.sync(player);

        player.method_7353(class_2561.method_43470("§6Sold: §b" + item.displayName() + " §7(+" + sellValue + "G)"), true);
        return true;
    }

    public static int getSellValue(SystemItemDefinition item) {
        // Half the price by integer division, floored at 1: price 7 gives 3, while price 1 gives 0
        // and is raised to 1, as is price 0.
        return Math.max(1, item.price() / 2);
    }

    public static boolean equipItemToHotbar(class_3222 player, String itemId) {
        SystemItemDefinition item = SystemItemRegistry.getItem(itemId);
        if (item == null) {
            return false;
        }

        PlayerData data = PlayerService.getData(player);
        if (data.getSystemItemAmount(item.id()) <= 0) {
            player.method_7353(class_2561.method_43470("§cYou do not have this item."), true);
            return false;
        }
        if (!item.equippable()) {
            player.method_7353(class_2561.method_43470("§eThis item cannot be equipped in the hotbar yet."), true);
            return false;
        }

        // Already registered: an unmarked stack in the registered slot is marked first, then the
        // actual position of the stack wins. If it moved, the item is registered at the new slot
        // and copies elsewhere are cleared; if it is gone, it is recreated in the registered slot
        // or a fallback. This path returns true.
        int currentSlot = getEquippedSlot(data, item.id());
        if (currentSlot >= 0) {
            migrateLegacyEquippedStack(player, item, currentSlot);
            int actualSlot = findHotbarSlotWithItem(player, item);
            if (actualSlot >= 0 && actualSlot != currentSlot) {
                data.setEquippedSystemItem(actualSlot, item.id());
                removeDuplicateSystemStacks(player, item, actualSlot);
            } else if (actualSlot < 0) {
                placeStackInSlot(player, data, item, currentSlot);
            }
            PlayerService.markDirty(player);
            PlayerService.sync(player);
            player.method_7353(class_2561.method_43470("§eThis item is already equipped."), true);
            return true;
        }

        // When no hotbar slot is empty, the chosen slot holds another marked stack, and the call
        // below replaces that stack.
        int slot = findHotbarSlot(player);
        if (slot < 0) {
            player.method_7353(class_2561.method_43470("§cThere is no free space in the hotbar."), true);
            return false;
        }

        data.setEquippedSystemItem(slot, item.id());
        player.method_31548().method_5447(slot, createHotbarStack(item));
        PlayerService.markDirty(player);
        PlayerService.sync(player);

        player.method_7353(class_2561.method_43470("§bEquipped in hotbar: §f" + item.displayName()), true);
        return true;
    }

    public static boolean unequipItemFromHotbar(class_3222 player, String itemId) {
        SystemItemDefinition item = SystemItemRegistry.getItem(itemId);
        if (item == null) {
            return false;
        }

        PlayerData data = PlayerService.getData(player);
        if (!isItemEquipped(data, item.id())) {
            player.method_7353(class_2561.method_43470("§eThis item is not equipped."), true);
            return false;
        }

        // Only slots 0–8 are cleared here; marked stacks elsewhere are removed by
        // removeSystemStacksOutsideHotbar during syncEquippedHotbarItems.
        removePhysicalHotbarStacks(player, item);
        data.removeEquippedSystemItem(item.id());
        PlayerService.markDirty(player);
        PlayerService.sync(player);

        player.method_7353(class_2561.method_43470("§7Unequipped: §f" + item.displayName()), true);
        return true;
    }

    public static void syncEquippedHotbarItems(class_3222 player) {
        PlayerData data = PlayerService.getData(player);
        boolean changed = false;
        // Iterates a copy, so writes through setEquippedSystemItem during the loop do not affect
        // the iteration.
        Map<Integer, String> equippedItems = new HashMap<>(data.getEquippedSystemItems());
        Set<String> validEquippedItemIds = new HashSet<>();

        for (Map.Entry<Integer, String> entry : equippedItems.entrySet()) {
            int registeredSlot = entry.getKey();
            String itemId = entry.getValue();
            SystemItemDefinition item = SystemItemRegistry.getItem(itemId);

            // An unknown id or zero owned units makes the loop write an empty id for that slot and
            // skip the stack handling.
            if (item == null || data.getSystemItemAmount(itemId) <= 0) {
                data.setEquippedSystemItem(registeredSlot, "");
                changed = true;
                continue;
            }

            migrateLegacyEquippedStack(player, item, registeredSlot);
            int actualSlot = findHotbarSlotWithItem(player, item);
            if (actualSlot >= 0) {
                // Ids collected here are the ones removeUnregisteredSystemStacks keeps.
                validEquippedItemIds.add(itemId);
                if (actualSlot != registeredSlot) {
                    data.setEquippedSystemItem(actualSlot, itemId);
                    changed = true;
                }
                if (removeDuplicateSystemStacks(player, item, actualSlot)) {
                    changed = true;
                }
                continue;
            }

            // If no slot is available, the map entry is left unchanged and the id is not added to
            // the valid set.
            int targetSlot = getSafeRestoreSlot(player, registeredSlot);
            if (targetSlot < 0) {
                continue;
            }
            data.setEquippedSystemItem(targetSlot, itemId);
            player.method_31548().method_5447(targetSlot, createHotbarStack(item));
            validEquippedItemIds.add(itemId);
            changed = true;
        }

        // Runs after the loop so the valid set is complete before any marked stack is judged.
        if (removeUnregisteredSystemStacks(player, validEquippedItemIds)) {
            changed = true;
        }
        if (removeSystemStacksOutsideHotbar(player)) {
            changed = true;
        }

        if (changed) {
            PlayerService.markDirty(player);
            PlayerService.sync(player);
        }
    }

    public static boolean isSystemHotbarStack(class_1799 stack) {
        // Null and empty stacks are never system stacks.
        if (stack == null || stack.method_7960()) {
            return false;
        }
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        return customData != null
                && customData.method_57450(SYSTEM_HOTBAR_MARKER)
                && customData.method_57461().method_10577(SYSTEM_HOTBAR_MARKER);
    }

    public static boolean isItemEquipped(PlayerData data, String itemId) {
        return getEquippedSlot(data, itemId) >= 0;
    }

    /**
     * Linear scan returning the first matching slot key; null or blank ids give -1. If one id sits
     * under several slots, the slot returned depends on the map's iteration order.
     */
    public static int getEquippedSlot(PlayerData data, String itemId) {
        if (itemId == null || itemId.isBlank()) {
            return -1;
        }
        for (Map.Entry<Integer, String> entry : data.getEquippedSystemItems().entrySet()) {
            if (itemId.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return -1;
    }

    public static void addGold(class_3222 player, int amount) {
        // Amount may be negative; zero returns before any sync or message.
        if (amount == 0) {
            return;
        }

        PlayerData data = PlayerService.getData(player);
        data.addGold(amount);
        PlayerService.markDirty(player);
        PlayerService.sync(player);
        player.method_7353(class_2561.method_43470("§6Gold: §f" + data.getGold() + "G"), false);
    }

    public static void addItem(class_3222 player, String itemId, int amount) {
        // Non-positive amounts and ids the registry rejects are ignored without a message.
        if (amount <= 0 || !SystemItemRegistry.isValidItem(itemId)) {
            return;
        }

        PlayerData data = PlayerService.getData(player);
        data.addSystemItem(itemId, amount);
        PlayerService.markDirty(player);
        PlayerService.sync(player);
    }

    /**
     * The stack is renamed to the display name because isSameSystemStack matches on that name as
     * well as the marker.
     */
    public static class_1799 createHotbarStack(SystemItemDefinition item) {
        class_1799 stack = item.createIconStack();
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(item.displayName()));
        markSystemHotbarStack(stack);
        return stack;
    }

    private static void markSystemHotbarStack(class_1799 stack) {
        class_9279.method_57452(
                class_9334.field_49628,
                stack,
                customData -> customData.method_10556(SYSTEM_HOTBAR_MARKER, true)
        );
    }

    /**
     * Any unmarked, non-empty stack in the registered slot whose name equals the item's display
     * name gets the marker in place, so later marker lookups find it; slots outside 0–8 are
     * ignored.
     */
    private static void migrateLegacyEquippedStack(class_3222 player, SystemItemDefinition item, int registeredSlot) {
        if (registeredSlot < 0 || registeredSlot >= 9) {
            return;
        }
        class_1799 stack = player.method_31548().method_5438(registeredSlot);
        if (stack.method_7960() || isSystemHotbarStack(stack)) {
            return;
        }
        if (item.displayName().equals(stack.method_7964().getString())) {
            markSystemHotbarStack(stack);
        }
    }

    /**
     * Two definitions sharing a display name are indistinguishable here.
     */
    private static boolean isSameSystemStack(class_1799 stack, SystemItemDefinition item) {
        return isSystemHotbarStack(stack)
                && item.displayName().equals(stack.method_7964().getString());
    }

    private static int findHotbarSlotWithItem(class_3222 player, SystemItemDefinition item) {
        for (int slot = 0; slot < 9; slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (isSameSystemStack(stack, item)) {
                return slot;
            }
        }
        return -1;
    }

    private static int findHotbarSlot(class_3222 player) {
        // Empty slots come first, the selected one before the lowest. Otherwise the selected or
        // lowest system slot is used, or -1 if none.
        int selectedSlot = player.method_31548().field_7545;
        if (selectedSlot >= 0 && selectedSlot < 9 && player.method_31548().method_5438(selectedSlot).method_7960()) {
            return selectedSlot;
        }
        for (int slot = 0; slot < 9; slot++) {
            if (player.method_31548().method_5438(slot).method_7960()) {
                return slot;
            }
        }
        if (selectedSlot >= 0 && selectedSlot < 9) {
            class_1799 selectedStack = player.method_31548().method_5438(selectedSlot);
            if (selectedStack.method_7960() || isSystemHotbarStack(selectedStack)) {
                return selectedSlot;
            }
        }

        for (int slot = 0; slot < 9; slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_7960() || isSystemHotbarStack(stack)) {
                return slot;
            }
        }

        return -1;
    }

    /**
     * The preferred slot is used only if empty or already marked, and findHotbarSlot applies the
     * same rule, so the slot returned never holds a non-empty unmarked stack; -1 means none
     * qualifies.
     */
    private static int getSafeRestoreSlot(class_3222 player, int preferredSlot) {
        if (preferredSlot >= 0 && preferredSlot < 9) {
            class_1799 preferredStack = player.method_31548().method_5438(preferredSlot);
            if (preferredStack.method_7960() || isSystemHotbarStack(preferredStack)) {
                return preferredSlot;
            }
        }
        return findHotbarSlot(player);
    }

    private static void placeStackInSlot(class_3222 player, PlayerData data, SystemItemDefinition item, int preferredSlot) {
        // Silently does nothing when no slot is found; the caller still reports the item as
        // already equipped.
        int targetSlot = getSafeRestoreSlot(player, preferredSlot);
        if (targetSlot < 0) {
            return;
        }
        data.setEquippedSystemItem(targetSlot, item.id());
        player.method_31548().method_5447(targetSlot, createHotbarStack(item));
    }

    private static void removePhysicalHotbarStacks(class_3222 player, SystemItemDefinition item) {
        for (int slot = 0; slot < 9; slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (isSameSystemStack(stack, item)) {
                player.method_31548().method_5447(slot, class_1799.field_8037);
            }
        }
    }

    /**
     * Clears every other slot in 0–8 holding the same system stack; the returned flag feeds the
     * caller's changed state.
     */
    private static boolean removeDuplicateSystemStacks(class_3222 player, SystemItemDefinition item, int keepSlot) {
        boolean changed = false;
        for (int slot = 0; slot < 9; slot++) {
            if (slot == keepSlot) {
                continue;
            }
            class_1799 stack = player.method_31548().method_5438(slot);
            if (isSameSystemStack(stack, item)) {
                player.method_31548().method_5447(slot, class_1799.field_8037);
                changed = true;
            }
        }
        return changed;
    }

    private static boolean removeSystemStacksOutsideHotbar(class_3222 player) {
        boolean changed = false;
        // Covers every slot index from 9 up to the inventory's reported size.
        for (int slot = 9; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (isSystemHotbarStack(stack)) {
                player.method_31548().method_5447(slot, class_1799.field_8037);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Each marked stack in slots 0–8 is checked against every valid id by marker and name; a stack
     * matching none is deleted, so an empty set clears all marked hotbar stacks.
     */
    private static boolean removeUnregisteredSystemStacks(class_3222 player, Set<String> validEquippedItemIds) {
        boolean changed = false;
        for (int slot = 0; slot < 9; slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (!isSystemHotbarStack(stack)) {
                continue;
            }

            boolean registered = false;
            for (String itemId : validEquippedItemIds) {
                SystemItemDefinition item = SystemItemRegistry.getItem(itemId);
                if (item != null && isSameSystemStack(stack, item)) {
                    registered = true;
                    break;
                }
            }

            if (!registered) {
                player.method_31548().method_5447(slot, class_1799.field_8037);
                changed = true;
            }
        }
        return changed;
    }
}
