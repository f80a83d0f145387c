/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.world.ClientWorld (intermediary class_638):
 * the world as the client sees it: its players and the time.
 */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key) {
        super(key, true, null, 0L);
    }

    @Override
    public MinecraftServer method_8503() {
        return null;
    }

    @Override
    public List<class_742> method_18456() {
        List<class_742> players = new ArrayList<>();
        for (class_1297 entity : getEntities()) {
            if (entity instanceof class_742 player) {
                players.add(player);
            }
        }
        return players;
    }
}
