/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.server.network.ServerPlayNetworkHandler
 * (intermediary class_3244): the server's end of one player's connection.
 */
package net.minecraft;

public class class_3244 implements class_5629 {
    public final class_3222 player;
    private final class_2535 connection;
    private final ClientListener client;

    /** What the client side does with what the server sends. */
    public interface ClientListener {
        void onMessage(class_2561 message, boolean overlay);

        void onCustomPayload(class_2960 id, byte[] data);

        void onPlayerMoved();
    }

    public class_3244(class_3222 player, class_2535 connection, ClientListener client) {
        this.player = player;
        this.connection = connection;
        this.client = client;
    }

    @Override
    public class_3222 method_32311() {
        return player;
    }

    public class_2535 getConnection() {
        return connection;
    }

    /** requestTeleport(double, double, double, float, float) */
    public void method_14363(double x, double y, double z, float yaw, float pitch) {
        player.method_5808(x, y, z, yaw, pitch);
        connection.sendToClient(client::onPlayerMoved);
    }

    public void sendMessage(class_2561 message, boolean overlay) {
        connection.sendToClient(() -> client.onMessage(message, overlay));
    }

    public void sendCustomPayload(class_2960 id, byte[] data) {
        connection.sendToClient(() -> client.onCustomPayload(id, data));
    }
}
