/*
 * Sets up the mod's game-side content in one call. It first runs ModItems.initialize, then has
 * each of the eight command classes register itself, then registers the five event classes. Each
 * event class sits behind its own static flag, so a second call to initialize or register skips
 * event registrations that already happened. The item setup and the command register calls still
 * run on every call, though the item setup returns early after its first run.
 */
package dev.vito.ageofleveling.registry;

import dev.vito.ageofleveling.command.DungeonCommand;
import dev.vito.ageofleveling.command.GoldCommand;
import dev.vito.ageofleveling.command.JobCommand;
import dev.vito.ageofleveling.command.LevelCommand;
import dev.vito.ageofleveling.command.PlayerResetCommand;
import dev.vito.ageofleveling.command.QuestCommand;
import dev.vito.ageofleveling.command.SkillCommand;
import dev.vito.ageofleveling.command.TitleCommand;
import dev.vito.ageofleveling.event.DungeonEvents;
import dev.vito.ageofleveling.event.PassiveSkillEvents;
import dev.vito.ageofleveling.event.QuestEvents;
import dev.vito.ageofleveling.event.SystemInventoryEvents;
import dev.vito.ageofleveling.event.TitleEvents;

public final class CommandRegistry {
    /**
     * Each flag starts false and is set to true right after its event class registers. Nothing
     * resets them, so they hold for as long as the class stays loaded.
     */
    private static boolean titleEventsRegistered = false;
    private static boolean questEventsRegistered = false;
    private static boolean systemInventoryEventsRegistered = false;
    private static boolean passiveSkillEventsRegistered = false;
    private static boolean dungeonEventsRegistered = false;

    private CommandRegistry() {
    }

    public static void initialize() {
        ModItems.initialize();
        LevelCommand.register();
        SkillCommand.register();
        JobCommand.register();
        PlayerResetCommand.register();
        TitleCommand.register();
        QuestCommand.register();
        GoldCommand.register();
        DungeonCommand.register();

        if (!titleEventsRegistered) {
            TitleEvents.register();
            titleEventsRegistered = true;
        }

        if (!questEventsRegistered) {
            QuestEvents.register();
            questEventsRegistered = true;
        }

        if (!systemInventoryEventsRegistered) {
            SystemInventoryEvents.register();
            systemInventoryEventsRegistered = true;
        }

        if (!passiveSkillEventsRegistered) {
            PassiveSkillEvents.register();
            passiveSkillEventsRegistered = true;
        }

        if (!dungeonEventsRegistered) {
            DungeonEvents.register();
            dungeonEventsRegistered = true;
        }
    }

    /**
     * Only delegates to initialize, so both entry points give the same result and share the same
     * flags.
     */
    public static void register() {
        initialize();
    }
}
