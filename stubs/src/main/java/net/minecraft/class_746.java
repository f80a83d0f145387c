/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.network.ClientPlayerEntity (intermediary
 * class_746): the client's own player. The host keeps it in step with the server's player: place,
 * health, food, inventory and the item in use.
 */
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    public class_746(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    /** Copies what the game's packets would bring from the server's player. */
    public void mirror(class_3222 server) {
        method_5808(server.method_23317(), server.method_23318(), server.method_23321(), server.method_36454(), server.method_36455());
        method_18799(server.method_18798());
        setSneaking(server.method_5715());
        class_1324 maxHealth = method_5996(class_5134.field_23716);
        maxHealth.method_6192(server.method_6063());
        method_6033(server.method_6032());
        method_7344().setFoodLevel(server.method_7344().method_7586());
        for (int slot = 0; slot < server.method_31548().method_5439(); slot++) {
            method_31548().method_5447(slot, server.method_31548().method_5438(slot));
        }
        method_31548().field_7545 = server.method_31548().field_7545;
        // As in the game, the client's use stops once the stack in the using hand is no longer the one in use.
        class_1268 hand = server.getActiveHand();
        if (server.method_6115() && holds(hand, server.method_6030())) {
            setCurrentHand(hand);
        } else {
            clearActiveItem();
        }
    }

    @Override
    public void tick() {
        field_6012++;
    }
}
