/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.server.network.ServerPlayerEntity (intermediary
 * class_3222): the server's player. Messages go to its client; at death it respawns at once at the
 * overworld spawn with full health, where the game would show the death screen first.
 */
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** server */
    public final MinecraftServer field_13995;
    /** networkHandler */
    public class_3244 field_13987;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
    }

    /** getServerWorld() */
    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    /** teleport(ServerWorld, double, double, double, float, float) */
    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        method_48105(target, x, y, z, java.util.Set.of(), yaw, pitch);
        field_13987.method_14363(x, y, z, yaw, pitch);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        if (field_13987 != null) {
            field_13987.sendMessage(message, overlay);
        }
    }

    @Override
    protected void onDeath(class_1282 source) {
        super.onDeath(source);
        method_7353(class_2561.method_43470(method_5477().getString() + " died"), false);
        method_6012();
        method_5646();
        method_6033(method_6063());
        method_18799(class_243.field_1353);
        class_3218 overworld = field_13995.method_30002();
        method_14251(overworld, 0.5, overworld.getSpawnY(), 0.5, 0.0F, 0.0F);
        resetDeath();
    }
}
