/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.server.command.ServerCommandSource (intermediary
 * class_2168): who runs a command (here always a player) and at what permission level.
 */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final class_3222 player;
    private final int permissionLevel;

    public class_2168(class_3222 player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** getPlayer() */
    public class_3222 method_44023() {
        return player;
    }

    /** hasPermissionLevel(int) */
    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer getServer() {
        return player.field_13995;
    }

    public void sendError(class_2561 message) {
        player.method_7353(class_2561.method_43470("§c" + message.getString()), false);
    }
}
