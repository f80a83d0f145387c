/*
 * Immutable skill definition whose category is not stored but worked out on each call from the
 * passive flag and the id.
 */
package dev.vito.ageofleveling.system.skill;

public record AdditionalSkillDefinition(
		String id,
		String displayName,
		String shortName,
		String jobFamily,
		boolean passive,
		int requiredLevel,
		int learnCost,
		int manaCost,
		int cooldownTicks,
		String description
) {
	/**
	 * Passive skills match exact ids for three cases and get UTILITY otherwise; active ids are
	 * tested by substring in a fixed order, so "x_offense_ultimate_y" yields OFFENSE, and
	 * unmatched active ids also fall back to OFFENSE.
	 */
	public SkillCategory category() {
		if (passive) {
			if ("resistance_body".equals(id)) {
				return SkillCategory.DEFENSE;
			}

			if ("iron_fist".equals(id)) {
				return SkillCategory.OFFENSE;
			}

			if ("velocist".equals(id)) {
				return SkillCategory.MOBILITY;
			}

			return SkillCategory.UTILITY;
		}

		if (id.contains("_offense_")) {
			return SkillCategory.OFFENSE;
		}

		if (id.contains("_defense_")) {
			return SkillCategory.DEFENSE;
		}

		if (id.contains("_utility_")) {
			return SkillCategory.UTILITY;
		}

		if (id.contains("_mobility_")) {
			return SkillCategory.MOBILITY;
		}

		if (id.contains("_ultimate_")) {
			return SkillCategory.ULTIMATE;
		}

		return SkillCategory.OFFENSE;
	}

	public enum SkillCategory {
		OFFENSE,
		DEFENSE,
		UTILITY,
		MOBILITY,
		ULTIMATE
	}
}
