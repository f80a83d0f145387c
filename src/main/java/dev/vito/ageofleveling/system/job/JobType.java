/*
 * Lists the playable classes plus NONE, each pairing a lowercase id with a display name. fromId
 * matches ids case-insensitively and falls back to NONE for null, blank or unknown input.
 */
package dev.vito.ageofleveling.system.job;

public enum JobType {
	NONE("none", "None"),
	MAGE("mage", "Mage"),
	RANGER("ranger", "Ranger"),
	TANKER("tanker", "Tanker"),
	ASSASSIN("assassin", "Assassin"),
	FIGHTER("fighter", "Fighter"),
	HEALER("healer", "Healer");

	private final String id;
	private final String displayName;

	JobType(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isInitialClass() {
		return this != NONE;
	}

	public boolean isEvolutionClass() {
		return false;
	}

	public static JobType fromId(String id) {
		if (id == null || id.isBlank()) {
			return NONE;
		}
		for (JobType jobType : values()) {
			if (jobType.id.equalsIgnoreCase(id)) {
				return jobType;
			}
		}
		return NONE;
	}

	public static boolean isValidId(String id) {
		// fromId returns NONE both for "none" and for unknown text, so the second test accepts
		// "none" explicitly while unknown ids still fail.
		return fromId(id) != NONE || NONE.id.equalsIgnoreCase(id);
	}
}
