/*
 * Builds a fixed catalogue of system item definitions once, at class load, and answers lookups on
 * it by id, by category and by display name. createItems first lists hand-written entries, then
 * appends generated weapon entries whose display names come from their ids and whose stat lines
 * are formatted from numbers. The finished list is frozen and kept in ITEMS. Every query scans
 * ITEMS from the start, so list order decides which entry is found first and the order results
 * come back in.
 */
package dev.vito.ageofleveling.system.inventory;

import dev.vito.ageofleveling.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1802;

public final class SystemItemRegistry {
	public static final String HUNTER_BOW_ID = "bow";
	public static final String MAGIC_STAFF_ID = "staff";
	public static final String FULL_HEAL_POTION_ID = "full_heal_potion";
	public static final String MP_POTION_ID = "mp_potion";
	public static final String RANDOM_ITEM_BOX_ID = "random_item_box";
	public static final String PORTAL_KEY_ID = "portal_key";
	public static final String EMERGENCY_FOOD_PACK_ID = "emergency_food_pack";
	public static final String MANA_CRYSTAL_ID = "mana_crystal";
	public static final String ESSENCE_STONE_RANK_S_ID = "essence_stone_rank_s";
	public static final String ESSENCE_STONE_RANK_A_ID = "essence_stone_rank_a";
	public static final String ESSENCE_STONE_RANK_B_ID = "essence_stone_rank_b";
	public static final String ESSENCE_STONE_RANK_C_ID = "essence_stone_rank_c";
	public static final String ESSENCE_STONE_RANK_D_ID = "essence_stone_rank_d";
	public static final String ESSENCE_STONE_RANK_E_ID = "essence_stone_rank_e";
	/**
	 * Filled during class initialization; the ID constants above are compile-time constants, so
	 * createItems can use them even though this is itself a static initializer.
	 */
	private static final List<SystemItemDefinition> ITEMS = createItems();

	private static List<SystemItemDefinition> createItems() {
		// Copied into an ArrayList because the List.of result is immutable and the addMeleeWeapon
		// and addRangedWeapon calls below must append to it.
		List<SystemItemDefinition> items = new ArrayList<>(List.of(
			new SystemItemDefinition(HUNTER_BOW_ID, SystemItemCategory.WEAPONS, "Hunter Bow", 3500, ModItems.BOW, "C", "Bow", "A light bow adjusted for hunters who fight from a safe distance.", List.of("Projectile Damage: 110%", "Draw Speed: Standard"), true),
			new SystemItemDefinition(MAGIC_STAFF_ID, SystemItemCategory.WEAPONS, "Magic Staff", 4000, ModItems.STAFF, "C", "Staff", "A balanced staff that can channel magic and still be used in close combat.", meleeStats(5.0D, 1.5D), true),
			new SystemItemDefinition(FULL_HEAL_POTION_ID, SystemItemCategory.CONSUMABLES, "Full Heal Potion", 1200, class_1802.field_8574, "B", "Consumable", "A potion issued by the system for emergency recovery.", List.of("Recover 100% HP"), true),
			new SystemItemDefinition(MP_POTION_ID, SystemItemCategory.CONSUMABLES, "MP Potion", 900, class_1802.field_8574, "C", "Consumable", "A potion used by mages and hunters who depend on mana control.", List.of("Regen 50 MP"), true),
			new SystemItemDefinition(RANDOM_ITEM_BOX_ID, SystemItemCategory.CONSUMABLES, "Random Item Box", 2500, class_1802.field_8106, "C", "Box", "A sealed box created by the system. Its contents are unknown.", List.of("Random reward"), true),
			new SystemItemDefinition(PORTAL_KEY_ID, SystemItemCategory.CONSUMABLES, "Insects Dungeon's Key", 3000, ModItems.PORTAL_KEY, "B", "Key", "A key that resonates with the Insects Dungeon gate.", List.of("Dungeon access item"), true),
			new SystemItemDefinition(EMERGENCY_FOOD_PACK_ID, SystemItemCategory.CONSUMABLES, "Emergency Food Pack", 400, class_1802.field_8176, "E", "Consumable", "A compact ration pack designed for long dungeon exploration.", List.of("Restores hunger"), true),
			new SystemItemDefinition(MANA_CRYSTAL_ID, SystemItemCategory.MATERIALS, "Mana Crystal", 800, ModItems.ESSENCE_STONE_RANK_A, "B", "Material", "A crystal formed by condensed mana from dungeon monsters.", List.of(), false),
			new SystemItemDefinition(ESSENCE_STONE_RANK_S_ID, SystemItemCategory.MATERIALS, "Essence Stone - Rank S", 20000, ModItems.ESSENCE_STONE_RANK_S, "S", "Essence Stone", "An extremely rare essence stone condensed from the strongest magical beasts.", List.of("Sell Value: 10000G"), false),
			new SystemItemDefinition(ESSENCE_STONE_RANK_A_ID, SystemItemCategory.MATERIALS, "Essence Stone - Rank A", 10000, ModItems.ESSENCE_STONE_RANK_A, "A", "Essence Stone", "A high-grade essence stone filled with dense magical energy.", List.of("Sell Value: 5000G"), false),
			new SystemItemDefinition(ESSENCE_STONE_RANK_B_ID, SystemItemCategory.MATERIALS, "Essence Stone - Rank B", 5000, ModItems.ESSENCE_STONE_RANK_B, "B", "Essence Stone", "A valuable essence stone usually obtained from dangerous dungeon creatures.", List.of("Sell Value: 2500G"), false),
			new SystemItemDefinition(ESSENCE_STONE_RANK_C_ID, SystemItemCategory.MATERIALS, "Essence Stone - Rank C", 2000, ModItems.ESSENCE_STONE_RANK_C, "C", "Essence Stone", "A mid-grade essence stone dropped by stronger dungeon monsters.", List.of("Sell Value: 1000G"), false),
			new SystemItemDefinition(ESSENCE_STONE_RANK_D_ID, SystemItemCategory.MATERIALS, "Essence Stone - Rank D", 800, ModItems.ESSENCE_STONE_RANK_D, "D", "Essence Stone", "A common essence stone dropped by lesser dungeon monsters.", List.of("Sell Value: 400G"), false),
			new SystemItemDefinition(ESSENCE_STONE_RANK_E_ID, SystemItemCategory.MATERIALS, "Essence Stone - Rank E", 300, ModItems.ESSENCE_STONE_RANK_E, "E", "Essence Stone", "A weak essence stone with a small amount of magical energy.", List.of("Sell Value: 150G"), false)
		));

		// Generated entries land after the hand-written ones, and each display name is derived
		// from the id, e.g. "essence_of_magic" becomes "Essence Of Magic" and "steel_longsword"
		// becomes "Steel Longsword".
		addMeleeWeapon(items, "essence_of_magic", ModItems.ESSENCE_OF_MAGIC, "A", "Magic Weapon", 6.0D, 1.8D, "A condensed magical weapon with quick, controlled strikes.");
		addMeleeWeapon(items, "dagger", ModItems.DAGGER, "E", "Dagger", 4.0D, 2.4D, "A light blade with low damage and very fast attacks.");
		addMeleeWeapon(items, "hatchet", ModItems.HATCHET, "D", "Hatchet", 8.0D, 1.2D, "A compact but heavy chopping weapon with strong, slower hits.");
		addMeleeWeapon(items, "shield", ModItems.SHIELD, "D", "Shield", 4.0D, 0.8D, "A defensive weapon that can deliver slow blunt strikes from the main hand.");
		addMeleeWeapon(items, "sword", ModItems.SWORD, "D", "Sword", 7.0D, 1.6D, "A balanced sword with reliable damage and attack speed.");
		addMeleeWeapon(items, "ancient_grimoire", ModItems.ANCIENT_GRIMOIRE, "B", "Grimoire", 4.0D, 2.0D, "A light magical focus with fast close-range attacks.");
		addMeleeWeapon(items, "steel_axe", ModItems.STEEL_AXE, "C", "Axe", 10.0D, 1.0D, "A heavy steel axe with high damage and slow recovery.");
		addMeleeWeapon(items, "steel_dagger", ModItems.STEEL_DAGGER, "C", "Dagger", 6.0D, 2.2D, "A reinforced dagger that keeps high speed while dealing improved damage.");
		// Steel_bow is the only ranged entry built by a helper; its stat list pairs the given
		// projectile line with the same "Draw Speed: Standard" line the Hunter Bow uses.
		addRangedWeapon(items, "steel_bow", ModItems.STEEL_BOW, "C", "Bow", "Projectile Damage: 135%", "A reinforced bow with stronger shots than the standard Hunter Bow.");
		addMeleeWeapon(items, "steel_longsword", ModItems.STEEL_LONGSWORD, "B", "Longsword", 11.0D, 0.9D, "The heaviest release weapon, built for devastating but very slow attacks.");
		addMeleeWeapon(items, "steel_staff", ModItems.STEEL_STAFF, "C", "Staff", 7.0D, 1.4D, "A reinforced staff with stronger impacts and moderate attack speed.");
		addMeleeWeapon(items, "steel_shield", ModItems.STEEL_SHIELD, "C", "Shield", 6.0D, 0.7D, "A very heavy shield with stronger blunt damage and the slowest attack speed.");
		// List.copyOf yields an unmodifiable list, so the list handed out by getItems rejects add
		// or remove with an exception.
		return List.copyOf(items);
	}

	/**
	 * Every melee entry built here gets the WEAPONS category, the value 5000 and a true final
	 * flag; only the id, item, class letter, type, description and stats vary, e.g. the dagger's
	 * stats become "Attack Damage: 4" and "Attack Speed: 2.4".
	 */
	private static void addMeleeWeapon(List<SystemItemDefinition> items, String id, class_1792 item, String itemClass, String type, double attackDamage, double attackSpeed, String description) {
		items.add(new SystemItemDefinition(id, SystemItemCategory.WEAPONS, toDisplayName(id), 5000, item, itemClass, type, description, meleeStats(attackDamage, attackSpeed), true));
	}

	/**
	 * Same fixed category, 5000 value and true flag as melee entries, but the stat list is the
	 * caller's projectile line followed by a constant draw-speed line instead of damage and speed
	 * numbers.
	 */
	private static void addRangedWeapon(List<SystemItemDefinition> items, String id, class_1792 item, String itemClass, String type, String projectileDamage, String description) {
		items.add(new SystemItemDefinition(id, SystemItemCategory.WEAPONS, toDisplayName(id), 5000, item, itemClass, type, description, List.of(projectileDamage, "Draw Speed: Standard"), true));
	}

	/**
	 * Produces exactly two stat lines, damage first and then speed, e.g. (5.0, 1.5) gives "Attack
	 * Damage: 5" and "Attack Speed: 1.5".
	 */
	private static List<String> meleeStats(double attackDamage, double attackSpeed) {
		return List.of("Attack Damage: " + formatStat(attackDamage), "Attack Speed: " + formatStat(attackSpeed));
	}

	/**
	 * Whole numbers drop the trailing ".0" by printing through int, e.g. 8.0 gives "8", while
	 * fractional values keep Double's own text, e.g. 0.7 gives "0.7".
	 */
	private static String formatStat(double value) {
		if (value == Math.rint(value)) {
			return Integer.toString((int) value);
		}
		return Double.toString(value);
	}

	/**
	 * Capitalizes the first letter of each underscore-separated word and joins the words with
	 * single spaces; the rest of each word is left as written.
	 */
	private static String toDisplayName(String id) {
		StringBuilder result = new StringBuilder();
		for (String part : id.split("_")) {
			// A leading or doubled underscore yields an empty piece from split, and skipping it
			// avoids both charAt(0) on an empty string and a double space.
			if (part.isEmpty()) {
				continue;
			}
			// Spaces go only between words, so the result never starts with a space.
			if (!result.isEmpty()) {
				result.append(' ');
			}
			result.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
		}
		return result.toString();
	}

	/**
	 * Only static members are used, so no instances are created.
	 */
	private SystemItemRegistry() {
	}

	/**
	 * Returns the shared unmodifiable list itself rather than a copy.
	 */
	public static List<SystemItemDefinition> getItems() {
		return ITEMS;
	}

	/**
	 * Builds a new mutable list on each call, in registry order; a category with no entries gives
	 * an empty list, not null.
	 */
	public static List<SystemItemDefinition> getItemsByCategory(SystemItemCategory category) {
		List<SystemItemDefinition> result = new ArrayList<>();
		for (SystemItemDefinition item : ITEMS) {
			if (item.category() == category) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * Matches ids exactly and case-sensitively and returns the first hit; an unknown or null id
	 * returns null, since String.equals(null) is false.
	 */
	public static SystemItemDefinition getItem(String itemId) {
		for (SystemItemDefinition item : ITEMS) {
			if (item.id().equals(itemId)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * True exactly when getItem finds an entry, so it follows the same exact, case-sensitive id
	 * match.
	 */
	public static boolean isValidItem(String itemId) {
		return getItem(itemId) != null;
	}

	/**
	 * Compares against display names, not ids, with an exact case-sensitive match, e.g. "Steel
	 * Axe" matches but "steel_axe" does not; null or blank input returns false before the scan.
	 */
	public static boolean isSystemItemName(String name) {
		if (name == null || name.isBlank()) {
			return false;
		}
		for (SystemItemDefinition item : ITEMS) {
			if (item.displayName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
