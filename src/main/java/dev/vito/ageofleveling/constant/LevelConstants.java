/*
 * Holds the fixed level cap and the per-level point rates as compile-time constants for other code
 * to share.
 */
package dev.vito.ageofleveling.constant;

public final class LevelConstants {

    public static final int MAX_LEVEL = 999;

    public static final int STAT_POINTS_PER_LEVEL = 5;

    public static final int LEVELS_PER_SKILL_POINT = 5;

    private LevelConstants() {
    }
}
