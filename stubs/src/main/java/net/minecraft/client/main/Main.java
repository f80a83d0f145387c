/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.main.Main, the game's main class: started
 * by the launcher inside its class loader, it calls the mod's entrypoints, starts the server with
 * its worlds, connects one player through the in-process client, then reads one action per line
 * from standard input and prints what the player receives.
 *
 * Options: --world <folder> (default run), --op <permission level> (default 4),
 * --name <player name> (default Player), --seed <number> (default 0).
 */
package net.minecraft.client.main;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.loader.launch.Launcher;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1802;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.glfw.GLFW;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;

/**
 * Unlike the game's Main, which hands control to the client's own render loop, control here stays
 * in run. Each input line is one action. After each action the connection is drained in both
 * directions and one frame is drawn. The game advances only when an action ticks it: tick, wait
 * and move tick both sides, key ticks the client, and relog ticks the server while the player is
 * away.
 */
public final class Main {
    /**
     * The drawing size used here is 640 by 360, while the game's launcher defaults to a window of
     * 854 by 480.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 360;
    private static final double WALK_SPEED = 0.28;

    private final PrintStream out;
    private final int permissionLevel;
    private final GameProfile profile;
    private MinecraftServer server;
    private class_310 client;
    private class_2535 connection;
    private class_3222 player;

    private Main(PrintStream out, int permissionLevel, String name) {
        this.out = out;
        this.permissionLevel = permissionLevel;
        this.profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public static void main(String[] args) throws Exception {
        // Payload buffers stay on the heap, so netty need not reach for sun.misc.Unsafe.
        System.setProperty("io.netty.noUnsafe", "true");
        Map<String, String> options = new LinkedHashMap<>(Map.of("world", "run", "op", "4", "name", "Player", "seed", "0"));
        for (int i = 0; i + 1 < args.length; i += 2) {
            // Any option that is not one of the four, or that does not start with --, throws,
            // while the game's Main accepts unrecognized arguments and only reports them as
            // ignored.
            if (!args[i].startsWith("--") || !options.containsKey(args[i].substring(2))) {
                throw new IllegalArgumentException("Unknown option " + args[i] + "; options: --world, --op, --name, --seed");
            }
            options.put(args[i].substring(2), args[i + 1]);
        }
        Main game = new Main(System.out, Integer.parseInt(options.get("op")), options.get("name"));
        game.start(Paths.get(options.get("world")).toAbsolutePath(), Long.parseLong(options.get("seed")));
        game.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    private void start(Path worldFolder, long seed) throws Exception {
        // The vanilla content registers before any mod, as in the game's bootstrap.
        Stream.of(class_2246.class, class_1802.class, class_1299.class).forEach(Main::load);
        ClassLoader loader = Launcher.getGameClassLoader();
        for (String entrypoint : Launcher.getEntrypoints("main")) {
            ((ModInitializer) Class.forName(entrypoint, true, loader).getDeclaredConstructor().newInstance()).onInitialize();
        }
        client = new class_310(WIDTH, HEIGHT, out);
        for (String entrypoint : Launcher.getEntrypoints("client")) {
            ((ClientModInitializer) Class.forName(entrypoint, true, loader).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        client.loadEntityRenderers();
        Files.createDirectories(worldFolder);
        server = new MinecraftServer(worldFolder, worlds(loader), seed);
        server.start();
        connect();
    }

    private static void load(Class<?> type) {
        try {
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The overworld (flat ground up to y 63), the End, and one world per dimension file of the mods. */
    private static Map<class_5321<class_1937>, Integer> worlds(ClassLoader loader) throws IOException {
        Map<class_5321<class_1937>, Integer> worlds = new LinkedHashMap<>();
        worlds.put(class_1937.field_25179, 63);
        worlds.put(class_1937.field_25181, null);
        Launcher.visitResources(loader, "data", 3, file -> {
            if (file.getNameCount() >= 3 && file.getParent().getFileName().toString().equals("dimension")
                    && file.getFileName().toString().endsWith(".json")) {
                String namespace = file.getParent().getParent().getFileName().toString();
                String path = file.getFileName().toString().replace(".json", "");
                worlds.put(class_5321.method_29179(class_7924.field_41223, class_2960.method_60655(namespace, path)), groundTop(file));
            }
        });
        return worlds;
    }

    /** A flat generator's layers stack up from y -64; a world with none is empty. */
    private static Integer groundTop(Path dimensionFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dimensionFile)) {
            JsonObject generator = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("generator");
            JsonArray layers = generator.getAsJsonObject("settings").getAsJsonArray("layers");
            int height = 0;
            for (var layer : layers) {
                height += layer.getAsJsonObject().get("height").getAsInt();
            }
            return height == 0 ? null : class_1937.BOTTOM_Y + height - 1;
        }
    }

    private void connect() {
        connection = new class_2535();
        class_634 handler = new class_634(client, connection);
        player = server.method_3760().connect(profile, connection, handler);
        client.joinServer(handler, player);
        flush();
    }

    /** Delivers what the two sides sent each other, until nothing is left. */
    private void flush() {
        boolean delivered;
        do {
            delivered = connection.deliverToServer();
            delivered |= connection.deliverToClient();
        } while (delivered);
        client.syncPlayer();
    }

    private void tick() {
        server.tick();
        flush();
        client.tick();
        flush();
    }

    private void run(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                if (!act(line)) {
                    return;
                }
            } catch (RuntimeException e) {
                out.println("[error] " + line + ": " + e);
                e.printStackTrace(out);
            }
            flush();
            // The game draws frames between a player's inputs: screens that act on render see one.
            client.render(new class_332(WIDTH, HEIGHT), -1, -1);
        }
        quit();
    }

    private void quit() {
        server.stop();
        client.disconnect();
        out.println("[host] saved and stopped");
    }

    /** Runs one action; false ends the session. */
    private boolean act(String line) {
        if (line.startsWith("/")) {
            server.getCommandManager().executeWithPrefix(new class_2168(player, permissionLevel), line);
            return true;
        }
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "tick" -> {
                int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < count; i++) {
                    tick();
                }
            }
            case "wait" -> waitSeconds(Double.parseDouble(words[1]));
            case "key" -> pressKey(words[1]);
            case "click" -> {
                class_437 screen = requireScreen();
                if (screen != null) {
                    double x = Double.parseDouble(words[1]);
                    double y = Double.parseDouble(words[2]);
                    screen.method_25402(x, y, 0);
                    if (client.field_1755 == screen) {
                        screen.method_25406(x, y, 0);
                    }
                }
            }
            case "scroll" -> {
                class_437 screen = requireScreen();
                if (screen != null) {
                    screen.method_25401(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0.0, Double.parseDouble(words[3]));
                }
            }
            case "shot" -> shot(Paths.get(words[1]));
            case "spawn" -> spawn(words[1], vec(words, 2));
            case "hold" -> hold(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
            case "hit" -> hit();
            case "hurt" -> hurt(Float.parseFloat(words[1]));
            case "use" -> use(words.length > 3 ? blockPos(words, 1) : null);
            case "punch" -> punch(blockPos(words, 1));
            case "break" -> breakBlock(blockPos(words, 1));
            case "move" -> move(vec(words, 1));
            case "sneak" -> player.setSneaking(words[1].equals("on"));
            case "jump" -> player.jump();
            case "drop" -> drop();
            case "tooltip" -> tooltip();
            case "creative" -> creative();
            case "relog" -> {
                server.method_3760().disconnect(player);
                client.disconnect();
                out.println("[host] disconnected");
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 0; i > 0; i--) {
                    server.tick();
                }
                connect();
                out.println("[host] connected");
            }
            case "save" -> {
                server.save();
                out.println("[host] saved");
            }
            case "quit" -> {
                quit();
                return false;
            }
            default -> out.println("[host] unknown action: " + line);
        }
        return true;
    }

    /** Lets real time pass with the game ticking 20 times a second, as it does when played. */
    private void waitSeconds(double seconds) {
        long start = System.nanoTime();
        long ticks = Math.round(seconds * 20);
        for (long i = 1; i <= ticks; i++) {
            tick();
            long due = start + i * 50_000_000L;
            for (long now = System.nanoTime(); now < due; now = System.nanoTime()) {
                LockSupport.parkNanos(due - now);
            }
        }
    }

    private class_437 requireScreen() {
        if (client.field_1755 == null) {
            out.println("[host] no screen is open");
        }
        return client.field_1755;
    }

    /** Presses a key for one client tick: an open screen gets it first, as in the game. */
    private void pressKey(String name) {
        List<class_304> bindings = new ArrayList<>();
        int code;
        if (name.equalsIgnoreCase("attack") || name.equalsIgnoreCase("use")) {
            class_304 binding = name.equalsIgnoreCase("attack") ? client.field_1690.field_1886 : client.field_1690.field_1904;
            bindings.add(binding);
            code = binding.getCode();
        } else {
            code = keyCode(name.toUpperCase());
            if (code == GLFW.GLFW_KEY_UNKNOWN) {
                out.println("[host] unknown key: " + name);
                return;
            }
            for (class_304 binding : client.getKeyBindings()) {
                if (binding.getType() == net.minecraft.class_3675.class_307.field_1668 && binding.getCode() == code) {
                    bindings.add(binding);
                }
            }
        }
        if (client.field_1755 != null && bindings.stream().noneMatch(b -> b.getType() == net.minecraft.class_3675.class_307.MOUSE)) {
            client.field_1755.keyPressed(code, 0, 0);
        } else {
            bindings.forEach(binding -> binding.setPressed(true));
        }
        client.tick();
        flush();
        bindings.forEach(binding -> binding.setPressed(false));
    }

    /**
     * The GLFW code of a key name. The constants are read at compile time: loading the GLFW class
     * would need its native library, which a game without a window does not have.
     */
    private static int keyCode(String name) {
        if (name.length() == 1 && (Character.isDigit(name.charAt(0)) || (name.charAt(0) >= 'A' && name.charAt(0) <= 'Z'))) {
            return name.charAt(0); // GLFW numbers letters and digits by their ASCII codes
        }
        return switch (name) {
            case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            case "ENTER" -> GLFW.GLFW_KEY_ENTER;
            case "SPACE" -> GLFW.GLFW_KEY_SPACE;
            case "TAB" -> GLFW.GLFW_KEY_TAB;
            case "KP_ADD" -> GLFW.GLFW_KEY_KP_ADD;
            case "KP_SUBTRACT" -> GLFW.GLFW_KEY_KP_SUBTRACT;
            default -> GLFW.GLFW_KEY_UNKNOWN;
        };
    }

    private void shot(Path file) {
        class_332 context = new class_332(WIDTH, HEIGHT);
        List<String> notes = client.render(context, -1, -1);
        try {
            if (file.toAbsolutePath().getParent() != null) {
                Files.createDirectories(file.toAbsolutePath().getParent());
            }
            context.save(file);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        out.println("[shot] " + file + (client.field_1755 == null ? " (HUD)" : " (" + client.field_1755.getClass().getSimpleName() + ")"));
        out.printf("[shot] player in %s at %.2f %.2f %.2f, health %.1f/%.1f, food %d%n", player.method_37908(),
                player.method_23317(), player.method_23318(), player.method_23321(), player.method_6032(),
                player.method_6063(), player.method_7344().method_7586());
        List<String> hotbar = new ArrayList<>();
        for (int slot = 0; slot < 9; slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (!stack.method_7960()) {
                hotbar.add(slot + ": " + stack + " \"" + class_310.strip(stack.method_7964().getString()) + "\"");
            }
        }
        out.println("[shot] hotbar " + hotbar);
        for (class_1297 entity : player.method_37908().method_8390(class_1297.class, player.method_5829().method_1014(64.0),
                entity -> entity != player)) {
            String health = entity instanceof class_1309 living ? String.format(", health %.1f/%.1f", living.method_6032(), living.method_6063()) : "";
            out.printf("[shot] sees %s \"%s\" at %.1f %.1f %.1f%s%n", entity.method_5864(), class_310.strip(entity.method_5477().getString()),
                    entity.method_23317(), entity.method_23318(), entity.method_23321(), health);
        }
        notes.forEach(note -> out.println("[shot] " + note));
        for (class_332.DrawnText text : context.getDrawnTexts()) {
            out.println("[text] " + text);
        }
    }

    private void spawn(String id, class_243 pos) {
        class_1299<?> type = class_7923.field_41177.get(class_2960.method_60654(id));
        class_1297 entity = type == null ? null : type.method_5883(player.method_51469());
        if (entity == null) {
            out.println("[host] cannot spawn " + id);
            return;
        }
        entity.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, 0.0F, 0.0F);
        if (entity instanceof class_1308 mob) {
            mob.method_5943(player.method_51469(), player.method_51469().method_8404(entity.method_24515()), net.minecraft.class_3730.field_16467, null);
        }
        player.method_51469().method_8649(entity);
        out.println("[host] spawned " + id + " " + entity.method_5667());
    }

    private void hold(String id, int count) {
        class_1792 item = class_7923.field_41178.get(class_2960.method_60654(id));
        if (item == null) {
            out.println("[host] no item " + id);
            return;
        }
        player.method_31548().method_5447(player.method_31548().field_7545, new class_1799(item, count));
        out.println("[host] holding " + count + " " + item);
    }

    /** The drop key (Q): one item of the selected stack is thrown ahead. */
    private void drop() {
        class_1661 inventory = player.method_31548();
        class_1799 selected = inventory.method_5438(inventory.field_7545);
        if (selected.method_7960()) {
            out.println("[host] nothing to drop");
            return;
        }
        class_1799 thrown = selected.copy();
        thrown.setCount(1);
        selected.decrement(1);
        if (selected.method_7960()) {
            inventory.method_5447(inventory.field_7545, class_1799.field_8037);
        }
        player.method_7328(thrown, true);
        out.println("[host] dropped " + thrown);
    }

    /** The held stack's tooltip, as the game shows it on hover: its name, then the item's lines. */
    private void tooltip() {
        class_1799 stack = client.field_1724.method_6047();
        if (stack.method_7960()) {
            out.println("[host] nothing held");
            return;
        }
        List<class_2561> lines = new ArrayList<>(List.of(stack.method_7964()));
        stack.getItem().method_7851(stack, class_1792.class_9635.field_51353, lines, class_1836.field_41070);
        lines.forEach(line -> out.println("[tooltip] " + class_310.strip(line.getString())));
    }

    /** The creative inventory's tabs with the items each lists. */
    private void creative() {
        for (class_1761 group : class_7923.field_44687.entries()) {
            List<String> items = group.getDisplayStacks().stream().map(stack -> stack.getItem().toString()).toList();
            out.println("[creative] " + class_310.strip(group.getDisplayName().getString()) + ": " + String.join(", ", items));
        }
    }

    private class_1309 nearest(Class<? extends class_1309> type) {
        return player.method_37908().method_8390(type, player.method_5829().method_1014(64.0),
                        entity -> entity != player && entity.method_5805())
                .stream().min(Comparator.comparingDouble(player::method_5858)).orElse(null);
    }

    private void hit() {
        class_1309 target = nearest(class_1309.class);
        if (target == null) {
            out.println("[host] nothing to hit");
            return;
        }
        double dx = target.method_23317() - player.method_23317();
        double dz = target.method_23321() - player.method_23321();
        player.method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
        player.attack(target);
        out.printf("[host] hit %s, health %.1f/%.1f%n", target.method_5864(), target.method_6032(), target.method_6063());
    }

    private void hurt(float amount) {
        class_1309 mob = nearest(class_1308.class);
        if (mob == null) {
            out.println("[host] no mob nearby");
            return;
        }
        boolean hurt = player.method_5643(player.method_48923().mobAttack(mob), amount);
        out.printf("[host] %s attacked: %s, health %.1f/%.1f%n", mob.method_5864(), hurt ? "hurt" : "no damage",
                player.method_6032(), player.method_6063());
    }

    private void use(class_2338 pos) {
        class_3218 world = player.method_51469();
        if (pos != null) {
            class_1799 stack = player.method_6047();
            class_1269 result = stack.method_7960() ? class_1269.field_5811
                    : stack.getItem().method_7884(new class_1838(player, class_1268.field_5808, pos, class_2350.field_11036));
            if (result != class_1269.field_5811) {
                return;
            }
        }
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            if (!stack.method_7960()) {
                class_1271<class_1799> result = stack.getItem().method_7836(world, player, hand);
                if (result.result() != class_1269.field_5811) {
                    return;
                }
            }
        }
    }

    private void punch(class_2338 pos) {
        class_1269 result = AttackBlockCallback.EVENT.invoker().interact(player, player.method_51469(), class_1268.field_5808, pos, class_2350.field_11036);
        out.println("[host] punched " + player.method_51469().method_8320(pos) + " at " + pos + ": " + result);
    }

    private void breakBlock(class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) {
            out.println("[host] nothing to break at " + pos);
            return;
        }
        if (PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, null)) {
            world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
            out.println("[host] broke " + state + " at " + pos);
        } else {
            out.println("[host] breaking " + state + " at " + pos + " was refused");
        }
    }

    /** Walks in a straight line, a step each tick, until there, moved elsewhere, or stuck. */
    private void move(class_243 target) {
        class_1937 world = player.method_37908();
        class_243 start = player.method_19538();
        int maxSteps = (int) Math.ceil(start.method_1022(target) / WALK_SPEED) + 40;
        for (int step = 0; step < maxSteps; step++) {
            class_243 here = player.method_19538();
            class_243 offset = target.method_1020(here);
            if (offset.method_1033() < 1.0E-3 || player.method_37908() != world) {
                break;
            }
            class_243 next = offset.method_1033() <= WALK_SPEED ? target : here.method_1019(offset.method_1029().method_1021(WALK_SPEED));
            player.method_36456((float) Math.toDegrees(Math.atan2(-offset.field_1352, offset.field_1350)));
            player.method_5814(next.field_1352, next.field_1351, next.field_1350);
            player.method_7344().addExhaustion(0.01F * (float) WALK_SPEED);
            tick();
        }
        out.printf("[host] at %s %.2f %.2f %.2f%n", player.method_37908(), player.method_23317(), player.method_23318(), player.method_23321());
    }

    private static class_243 vec(String[] words, int from) {
        return new class_243(Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }

    private static class_2338 blockPos(String[] words, int from) {
        return new class_2338(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }
}
