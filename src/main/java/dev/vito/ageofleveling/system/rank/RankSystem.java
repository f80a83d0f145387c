/*
 * Maps a player level to a letter rank through descending thresholds, and a rank letter to its
 * hunter label.
 */
package dev.vito.ageofleveling.system.rank;

public final class RankSystem {

	private RankSystem() {
	}

	/**
	 * The first passing check wins, so level 49 gives B, and zero or negative levels give E.
	 */
	public static String getRankByLevel(int playerLevel) {
		if (playerLevel >= 75) {
			return "S";
		}

		if (playerLevel >= 50) {
			return "A";
		}

		if (playerLevel >= 35) {
			return "B";
		}

		if (playerLevel >= 20) {
			return "C";
		}

		if (playerLevel >= 10) {
			return "D";
		}

		return "E";
	}

	public static String getRankDescription(String playerRank) {
		return switch (playerRank) {
			case "S" -> "Elite Hunter";
			case "A" -> "High Rank Hunter";
			case "B" -> "Advanced Hunter";
			case "C" -> "Certified Hunter";
			case "D" -> "Low Rank Hunter";
			default -> "Entry Hunter";
		};
	}
}
