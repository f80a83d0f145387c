/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.MinecraftClient (intermediary class_310):
 * the in-process client. It keeps the client world and player in step with the server, opens and
 * ticks screens, counts key presses, renders frames into a class_332 image, and prints what the
 * player receives (chat, action bar, screens opened and closed) to the console.
 */
package net.minecraft;

import com.mojang.authlib.GameProfile;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.object.builder.v1.client.model.FabricModelPredicateProviderRegistry;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_310 {
    private static class_310 instance;

    /** player */
    public class_746 field_1724;
    /** world */
    public class_638 field_1687;
    /** options */
    public final class_315 field_1690 = new class_315();
    /** currentScreen */
    public class_437 field_1755;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();

    private final class_1041 window;
    private final class_329 inGameHud;
    private final PrintStream console;
    private final Map<class_1299<?>, class_897<?>> entityRenderers = new LinkedHashMap<>();
    private class_634 networkHandler;
    private class_3222 serverPlayer;

    public class_310(int scaledWidth, int scaledHeight, PrintStream console) {
        this.window = new class_1041(scaledWidth, scaledHeight);
        this.inGameHud = new class_329(this);
        this.console = console;
        instance = this;
    }

    /** getInstance() */
    public static class_310 method_1551() {
        return instance;
    }

    /** getWindow() */
    public class_1041 method_22683() {
        return window;
    }

    public class_634 getNetworkHandler() {
        return networkHandler;
    }

    /**
     * The task runs at once on the calling thread, where the game's client usually queues it for
     * its render thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    /** Makes the renderers of every registered entity type, as the game does when it loads. */
    public void loadEntityRenderers() {
        EntityRendererRegistry.getFactories().forEach((type, factory) -> entityRenderers.put(type, factory.create(new class_5617.class_5618())));
    }

    // ---- connection

    public void joinServer(class_634 handler, class_3222 serverPlayer) {
        this.networkHandler = handler;
        this.serverPlayer = serverPlayer;
        handler.setServerPlayer(serverPlayer);
        field_1724 = null;
        field_1687 = null;
        syncPlayer();
    }

    public void disconnect() {
        method_1507(null);
        field_1724 = null;
        field_1687 = null;
        networkHandler = null;
        serverPlayer = null;
    }

    /** Brings the client world and player in step with the server's player. */
    public void syncPlayer() {
        if (serverPlayer == null) {
            return;
        }
        class_5321<class_1937> key = serverPlayer.method_37908().method_27983();
        if (field_1687 == null || field_1687.method_27983() != key) {
            field_1687 = new class_638(key);
            GameProfile profile = serverPlayer.method_7334();
            field_1724 = new class_746(field_1687, profile);
            field_1687.method_8649(field_1724);
        }
        field_1687.setTimeOfDay(serverPlayer.method_37908().method_8532());
        field_1724.mirror(serverPlayer);
    }

    public void receiveMessage(class_2561 message, boolean overlay) {
        String text = strip(message.getString());
        if (overlay) {
            inGameHud.setOverlayMessage(message.getString());
            console.println("[action bar] " + text);
        } else {
            console.println("[chat] " + text);
        }
    }

    // ---- screens

    /** setScreen(Screen) */
    public void method_1507(class_437 screen) {
        class_437 previous = field_1755;
        if (previous != null) {
            previous.removed();
            console.println("[screen] closed " + previous.getClass().getSimpleName());
        }
        // A null screen here just leaves none open, where the game opens the title screen when
        // there is no world and the death screen when the player is dead.
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, window.method_4486(), window.method_4502());
            console.println("[screen] opened " + screen.getClass().getSimpleName() + " \"" + strip(screen.getTitle().getString()) + "\"");
        }
    }

    // ---- ticking and input

    public List<class_304> getKeyBindings() {
        List<class_304> all = new ArrayList<>(List.of(field_1690.field_1886, field_1690.field_1904));
        all.addAll(KeyBindingHelper.getKeyBindings());
        return all;
    }

    public void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        syncPlayer();
        if (field_1755 != null) {
            field_1755.method_25393();
        }
        inGameHud.tick();
        if (field_1687 != null) {
            for (class_742 player : field_1687.method_18456()) {
                player.tick();
                PlayerAnimationAccess.tick(player);
            }
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    // ---- rendering

    /**
     * Renders one frame: the entity renderers near the player run (drawing nothing), the held
     * items' model predicates are read, then the open screen or the HUD is drawn into context.
     */
    public List<String> render(class_332 context, int mouseX, int mouseY) {
        List<String> notes = new ArrayList<>();
        if (field_1724 != null && serverPlayer != null) {
            for (class_1297 entity : serverPlayer.method_37908().method_8390(class_1297.class,
                    serverPlayer.method_5829().method_1014(64.0), entity -> true)) {
                renderEntity(entity, notes);
            }
            for (class_1799 held : List.of(field_1724.method_6047(), field_1724.method_6079())) {
                if (held.method_7960()) {
                    continue;
                }
                FabricModelPredicateProviderRegistry.getProviders(held.getItem()).forEach((id, provider) ->
                        notes.add("held " + held.getItem() + " " + id.getPath() + "=" + provider.call(held, field_1687, field_1724, 0)));
            }
        }
        if (field_1687 != null) {
            for (class_742 player : field_1687.method_18456()) {
                List<class_2960> playing = PlayerAnimationAccess.getPlayerAssociatedData(player).getPlayingAnimations();
                if (!playing.isEmpty()) {
                    notes.add("player " + player.method_5477().getString() + " plays " + playing);
                }
            }
        }
        class_9779 tickCounter = class_9779.of(0.0F);
        if (field_1755 != null) {
            field_1755.method_47413(context, mouseX, mouseY, 0.0F);
        } else {
            inGameHud.render(context, tickCounter);
        }
        return notes;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderEntity(class_1297 entity, List<String> notes) {
        class_897 renderer = entityRenderers.get(entity.method_5864());
        if (renderer == null) {
            return;
        }
        renderer.render(entity, entity.method_36454(), 0.0F);
        notes.add("rendered " + entity.method_5864() + " with " + renderer.getClass().getSimpleName() + renderer.describe(entity));
    }

    public static String strip(String text) {
        return text.replaceAll("§.", "");
    }
}
