/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.server.PlayerManager (intermediary class_3324): the
 * players on the server. A player's place, attribute modifiers, health, food, inventory and no-gravity
 * flag are kept in <world folder>/playerdata/<uuid>.dat when they leave or the server saves, and
 * given back when they join.
 */
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayerList() */
    public List<class_3222> method_14571() {
        return players;
    }

    /** getPlayer(UUID) */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** A client joins: its player is made (or read back), placed in its world, and JOIN fires. */
    public class_3222 connect(GameProfile profile, class_2535 connection, class_3244.ClientListener client) {
        class_3218 overworld = server.method_30002();
        class_3222 player = new class_3222(server, overworld, profile);
        player.method_5808(0.5, overworld.getSpawnY(), 0.5, 0.0F, 0.0F);
        class_3218 world = load(player);
        player.field_13987 = new class_3244(player, connection, client);
        players.add(player);
        world.method_8649(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, payload -> ServerPlayNetworking.send(player, payload), server);
        return player;
    }

    /** The player's client leaves: DISCONNECT fires, then the player is saved and taken out. */
    public void disconnect(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        save(player);
        players.remove(player);
        player.method_37908().removeEntity(player);
        player.field_13987.getConnection().disconnect();
    }

    public void saveAll() {
        players.forEach(this::save);
    }

    private Path file(UUID uuid) {
        return server.method_3831().resolve("playerdata").resolve(uuid + ".dat");
    }

    /**
     * Only the place, attributes, effects, health, food, selected slot, no-gravity flag and
     * inventory are written here, unlike the game, which saves the player's whole entity data.
     */
    private void save(class_3222 player) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("Dimension", player.method_37908().method_27983().method_29177().toString());
        nbt.putDouble("X", player.method_23317());
        nbt.putDouble("Y", player.method_23318());
        nbt.putDouble("Z", player.method_23321());
        nbt.putDouble("Yaw", player.method_36454());
        nbt.putDouble("Pitch", player.method_36455());
        nbt.method_10566("Attributes", player.writeAttributes());
        nbt.method_10566("active_effects", player.writeEffects());
        nbt.putDouble("Health", player.method_6032());
        nbt.method_10569("Food", player.method_7344().method_7586());
        nbt.method_10569("SelectedSlot", player.method_31548().field_7545);
        nbt.method_10556("NoGravity", player.method_5740());
        class_2487 inventory = new class_2487();
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (!stack.method_7960()) {
                inventory.method_10566(Integer.toString(slot), writeStack(stack));
            }
        }
        nbt.method_10566("Inventory", inventory);
        try {
            class_2507.writeCompressed(nbt, file(player.method_5667()));
        } catch (IOException e) {
            // A failed write throws here, where the game's player save logs the failure and goes
            // on.
            throw new UncheckedIOException(e);
        }
    }

    private class_3218 load(class_3222 player) {
        Path file = file(player.method_5667());
        if (!Files.exists(file)) {
            return server.method_30002();
        }
        class_2487 nbt;
        try {
            nbt = class_2507.readCompressed(file);
        } catch (IOException e) {
            // A failed read throws here, where the game logs the failure and the player joins
            // without saved data.
            throw new UncheckedIOException(e);
        }
        class_3218 world = server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(nbt.method_10558("Dimension"))));
        if (world == null) {
            world = server.method_30002();
        }
        player.method_48105(world, nbt.getDouble("X"), nbt.getDouble("Y"), nbt.getDouble("Z"), java.util.Set.of(),
                (float) nbt.getDouble("Yaw"), (float) nbt.getDouble("Pitch"));
        world.removeEntity(player);
        player.method_31548().field_7545 = nbt.method_10550("SelectedSlot");
        player.method_5875(nbt.method_10577("NoGravity"));
        class_2487 inventory = nbt.method_10562("Inventory");
        for (String slot : inventory.method_10541()) {
            player.method_31548().method_5447(Integer.parseInt(slot), readStack(inventory.method_10562(slot)));
        }
        player.method_7344().setFoodLevel(nbt.method_10550("Food"));
        player.readAttributes(nbt.method_10562("Attributes"));
        player.readEffects(nbt.method_10554("active_effects", class_2520.TYPE_COMPOUND));
        player.method_6033((float) nbt.getDouble("Health"));
        return world;
    }

    private static class_2487 writeStack(class_1799 stack) {
        class_2487 nbt = new class_2487();
        // A stack keeps only its item, count, custom name and custom data here, where the game
        // saves all of its components. The name is kept as plain text, so its formatting is lost.
        nbt.method_10582("id", stack.getItem().toString());
        nbt.method_10569("count", stack.getCount());
        class_2561 name = stack.method_57824(class_9334.field_49631);
        if (name != null) {
            nbt.method_10582("custom_name", name.getString());
        }
        class_9279 data = stack.method_57824(class_9334.field_49628);
        if (data != null) {
            nbt.method_10566("custom_data", data.method_57461());
        }
        return nbt;
    }

    private static class_1799 readStack(class_2487 nbt) {
        class_1792 item = class_7923.field_41178.get(class_2960.method_60654(nbt.method_10558("id")));
        if (item == null) {
            return class_1799.field_8037;
        }
        class_1799 stack = new class_1799(item, nbt.method_10550("count"));
        if (nbt.method_10545("custom_name")) {
            stack.method_57379(class_9334.field_49631, class_2561.method_43470(nbt.method_10558("custom_name")));
        }
        if (nbt.method_10545("custom_data")) {
            class_2487 data = nbt.method_10562("custom_data");
            class_9279.method_57452(class_9334.field_49628, stack, copy -> data.method_10541()
                    .forEach(key -> copy.method_10566(key, data.getElement(key))));
        }
        return stack;
    }
}
