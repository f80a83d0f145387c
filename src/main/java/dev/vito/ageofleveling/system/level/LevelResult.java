/*
 * Immutable pair of a level-up flag and the level reached.
 */
package dev.vito.ageofleveling.system.level;

public record LevelResult(boolean leveledUp, int newLevel) {
}
