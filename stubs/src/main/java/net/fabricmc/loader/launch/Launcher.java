/*
 * Stand-in for Fabric Loader's launcher (Knot): reads every fabric.mod.json on the classpath,
 * sets up the Mixin library with the mod's mixin configs, and starts the game's main class
 * through a class loader that applies those mixins. The game asks it for the entrypoints.
 */
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    private static final Logger LOGGER = LoggerFactory.getLogger("Launcher");
    private static final String GAME_MAIN = "net.minecraft.client.main.Main";
    private static final Map<String, List<String>> ENTRYPOINTS = new LinkedHashMap<>();
    private static final List<String> MIXIN_CONFIGS = new ArrayList<>();
    static GameClassLoader gameClassLoader;

    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        if (gameClassLoader == null) {
            setUp();
        }
        Thread.currentThread().setContextClassLoader(gameClassLoader);
        Class<?> main = Class.forName(GAME_MAIN, false, gameClassLoader);
        try {
            main.getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Reads the mod files and sets up Mixin and the game's class loader, once per process. */
    private static void setUp() throws Exception {
        // Mixin picks its service from this property; set it before anything touches Mixin.
        System.setProperty("mixin.service", LauncherMixinService.class.getName());
        readModFiles();
        GameClassLoader loader = new GameClassLoader(classPath(), Launcher.class.getClassLoader());
        gameClassLoader = loader;

        MixinBootstrap.init();
        // Client and server run in one process, so client mixins apply too.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : MIXIN_CONFIGS) {
            Mixins.addConfiguration(config);
        }
        // Configs added above belong to the DEFAULT environment: reach it before any target loads.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        loader.setTransformer(((LauncherMixinService) MixinService.getService()).createTransformer());
        LOGGER.debug("Entrypoints {}, mixin configs {}", ENTRYPOINTS, MIXIN_CONFIGS);
    }

    /** The entrypoint class names under key ("main", "client"), in classpath order. */
    public static List<String> getEntrypoints(String key) {
        return List.copyOf(ENTRYPOINTS.getOrDefault(key, List.of()));
    }

    public static ClassLoader getGameClassLoader() {
        return gameClassLoader;
    }

    /** What is done with one resource file. */
    @FunctionalInterface
    public interface ResourceVisitor {
        void visit(Path file) throws IOException;
    }

    /**
     * Visits, in path order, every file down to depth under a resource folder (such as "data") of
     * every classpath entry the loader sees, folders and jars alike.
     */
    public static void visitResources(ClassLoader loader, String folder, int depth, ResourceVisitor visitor) throws IOException {
        Enumeration<URL> roots = loader.getResources(folder);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            boolean jar = "jar".equals(root.getProtocol());
            try (FileSystem files = jar ? FileSystems.newFileSystem(URI.create(root.toString().substring(0, root.toString().indexOf("!/"))), Map.of()) : null;
                 Stream<Path> paths = Files.walk(jar ? files.getPath(folder) : Paths.get(root.toURI()), depth)) {
                for (Path file : paths.filter(Files::isRegularFile).sorted(Comparator.comparing(Path::toString)).toList()) {
                    visitor.visit(file);
                }
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        }
    }

    private static void readModFiles() throws IOException {
        Enumeration<URL> files = Launcher.class.getClassLoader().getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            if (mod.has("entrypoints")) {
                for (Map.Entry<String, JsonElement> key : mod.getAsJsonObject("entrypoints").entrySet()) {
                    List<String> classes = ENTRYPOINTS.computeIfAbsent(key.getKey(), k -> new ArrayList<>());
                    for (JsonElement entry : key.getValue().getAsJsonArray()) {
                        classes.add(entry.getAsString());
                    }
                }
            }
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    MIXIN_CONFIGS.add(config.isJsonObject()
                            ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
                }
            }
        }
    }

    private static URL[] classPath() throws IOException {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                urls.add(Path.of(entry).toUri().toURL());
            }
        }
        return urls.toArray(new URL[0]);
    }
}
