/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.network.ClientConnection (intermediary class_2535):
 * the in-process link between the one client and the server. What one side sends waits in a queue
 * until the host delivers it on the other side's thread, in order.
 */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_2535 {
    private final Deque<Runnable> toClient = new ArrayDeque<>();
    private final Deque<Runnable> toServer = new ArrayDeque<>();
    private boolean open = true;

    public void sendToClient(Runnable delivery) {
        if (open) {
            toClient.add(delivery);
        }
    }

    public void sendToServer(Runnable delivery) {
        if (open) {
            toServer.add(delivery);
        }
    }

    /** Delivers what waits for the server; true when anything was delivered. */
    public boolean deliverToServer() {
        boolean any = false;
        Runnable next;
        while ((next = toServer.poll()) != null) {
            next.run();
            any = true;
        }
        return any;
    }

    /** Delivers what waits for the client; true when anything was delivered. */
    public boolean deliverToClient() {
        boolean any = false;
        Runnable next;
        while ((next = toClient.poll()) != null) {
            next.run();
            any = true;
        }
        return any;
    }

    public void disconnect() {
        open = false;
        toClient.clear();
        toServer.clear();
    }
}
