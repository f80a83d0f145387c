/*
 * Defines the five kill titles, counts kills toward unlocking them, and equips them.
 * addKillProgress maps a killed entity type to a title, raises its stored progress and unlocks the
 * title at the kill requirement. equipTitle checks validity and ownership before storing the
 * choice. Both save through PlayerService and report to the player through NotificationService.
 */
package dev.vito.ageofleveling.system.title;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.system.notification.NotificationService;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_3222;

public final class TitleSystem {

	public static final int KILL_REQUIREMENT = 50;

	/**
	 * Marks no title equipped; getTitleForKilledEntity returns it for untracked entities, and
	 * equipTitle accepts it without an ownership check.
	 */
	public static final String NONE_ID = "";
	public static final String ZOMBIE_KILLER_ID = "zombie_killer";
	public static final String SPIDER_KILLER_ID = "spider_killer";
	public static final String SKELETON_KILLER_ID = "skeleton_killer";
	public static final String SLIME_KILLER_ID = "slime_killer";
	public static final String CREEPER_KILLER_ID = "creeper_killer";

	private static final List<String> BASIC_TITLES = List.of(
			ZOMBIE_KILLER_ID,
			SPIDER_KILLER_ID,
			SKELETON_KILLER_ID,
			SLIME_KILLER_ID,
			CREEPER_KILLER_ID
	);

	private TitleSystem() {
	}

	public static List<String> getBasicTitles() {
		return BASIC_TITLES;
	}

	public static boolean isValidTitle(String titleId) {
		// NONE_ID counts as valid so that unequipping passes the same check as equipping.
		return NONE_ID.equals(titleId) || BASIC_TITLES.contains(titleId);
	}

	public static String getTitleName(String titleId) {
		// Unknown ids fall through to "None"; a null id throws, since a switch on a String rejects
		// null.
		return switch (titleId) {
			case ZOMBIE_KILLER_ID -> "Zombie Killer";
			case SPIDER_KILLER_ID -> "Spider Killer";
			case SKELETON_KILLER_ID -> "Skeleton Killer";
			case SLIME_KILLER_ID -> "Slime Killer";
			case CREEPER_KILLER_ID -> "Creeper Killer";
			default -> "None";
		};
	}

	public static String getTitleEffectDescription(String titleId) {
		return switch (titleId) {
			case ZOMBIE_KILLER_ID -> "When taking fatal damage, recover 5 HP. Cooldown: 1 minute.";
			case SPIDER_KILLER_ID -> "Permite grudar e escalar paredes ao segurar Shift.";
			case SKELETON_KILLER_ID -> "A fome demora mais para diminuir.";
			case SLIME_KILLER_ID -> "Increases jump height.";
			case CREEPER_KILLER_ID -> "Explode ao morrer.";
			default -> "No effect equipped.";
		};
	}

	public static String getTitleForKilledEntity(class_1299<?> entityType) {
		if (entityType == class_1299.field_6051) {
			return ZOMBIE_KILLER_ID;
		}

		if (entityType == class_1299.field_6079) {
			return SPIDER_KILLER_ID;
		}

		if (entityType == class_1299.field_6137) {
			return SKELETON_KILLER_ID;
		}

		if (entityType == class_1299.field_6069) {
			return SLIME_KILLER_ID;
		}

		if (entityType == class_1299.field_6046) {
			return CREEPER_KILLER_ID;
		}

		return NONE_ID;
	}

	public static void addKillProgress(class_3222 player, class_1299<?> killedEntityType) {
		String titleId = getTitleForKilledEntity(killedEntityType);

		// Untracked kills return here before any player data is read.
		if (titleId.isBlank()) {
			return;
		}

		PlayerData data = PlayerService.getData(player);

		// Once a title is owned its kills no longer add progress.
		if (data.hasTitle(titleId)) {
			return;
		}

		int progress = data.incrementTitleProgress(titleId, 1);
		PlayerService.markDirty(player);

		// Progress is read after the increment, so the 50th kill reaches 50 and unlocks the title,
		// then the player is synced and notified.
		if (progress >= KILL_REQUIREMENT) {
			data.unlockTitle(titleId);
			PlayerService.markDirty(player);
			PlayerService.sync(player);
			NotificationService.titleUnlocked(player, getTitleName(titleId));
		}
	}

	public static boolean equipTitle(class_3222 player, String titleId) {
		// A null id is treated as a request to unequip.
		if (titleId == null) {
			titleId = NONE_ID;
		}

		if (!isValidTitle(titleId)) {
			return false;
		}

		PlayerData data = PlayerService.getData(player);

		// Skipping the ownership check for NONE_ID lets any player unequip.
		if (!titleId.isBlank() && !data.hasTitle(titleId)) {
			NotificationService.titleNotUnlocked(player, getTitleName(titleId));
			return false;
		}

		data.setEquippedTitleId(titleId);
		PlayerService.markDirty(player);
		PlayerService.sync(player);
		NotificationService.titleEquipped(player, getTitleName(titleId));

		return true;
	}

	public static boolean hasEquippedTitle(class_3222 player, String titleId) {
		PlayerData data = PlayerService.getData(player);
		// titleId must not be null; a null stored id just compares unequal.
		return titleId.equals(data.getEquippedTitleId());
	}
}
