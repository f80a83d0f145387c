/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.network.AbstractClientPlayerEntity
 * (intermediary class_742): a player as the client sees it.
 */
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1657 {
    private static final class_8685 DEFAULT_SKIN = new class_8685(class_2960.method_60656("textures/entity/player/wide/steve.png"));

    public class_742(class_1937 world, GameProfile profile) {
        super(world, profile);
    }

    /** getSkinTextures() */
    public class_8685 method_52814() {
        return DEFAULT_SKIN;
    }
}
