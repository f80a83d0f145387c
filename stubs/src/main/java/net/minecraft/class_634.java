/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.network.ClientPlayNetworkHandler
 * (intermediary class_634): the client's end of the connection. Chat and action-bar messages go
 * to the client; custom payloads to Fabric's client receivers.
 */
package net.minecraft;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class class_634 implements class_3244.ClientListener {
    private final class_310 client;
    private final class_2535 connection;
    private class_3222 serverPlayer;

    public class_634(class_310 client, class_2535 connection) {
        this.client = client;
        this.connection = connection;
    }

    public void setServerPlayer(class_3222 serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** Sends a payload to the server, encoded with its client-to-server codec. */
    public void sendPayload(class_8710 payload) {
        byte[] data = PayloadTypeRegistry.playC2S().encode(payload);
        class_2960 id = payload.method_56479().id();
        class_3222 player = serverPlayer;
        connection.sendToServer(() -> ServerPlayNetworking.receive(player, id, data));
    }

    @Override
    public void onMessage(class_2561 message, boolean overlay) {
        client.receiveMessage(message, overlay);
    }

    @Override
    public void onCustomPayload(class_2960 id, byte[] data) {
        ClientPlayNetworking.receive(client, id, data);
    }

    @Override
    public void onPlayerMoved() {
        client.syncPlayer();
    }
}
