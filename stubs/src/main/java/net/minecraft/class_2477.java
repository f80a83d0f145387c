/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.util.Language (intermediary class_2477): the
 * en_us translations of every assets/<namespace>/lang/en_us.json on the classpath.
 */
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class class_2477 {
    private static Map<String, String> translations;

    private class_2477() {
    }

    /** The translation of key, or the key itself when there is none. */
    public static synchronized String get(String key) {
        if (translations == null) {
            translations = load();
        }
        return translations.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> loaded = new HashMap<>();
        try {
            Enumeration<URL> roots = class_2477.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                boolean jar = "jar".equals(root.getProtocol());
                try (FileSystem files = jar ? FileSystems.newFileSystem(URI.create(root.toString().substring(0, root.toString().indexOf("!/"))), Map.of()) : null;
                     Stream<Path> paths = Files.walk(jar ? files.getPath("assets") : Paths.get(root.toURI()), 3)) {
                    for (Path file : paths.filter(path -> path.endsWith(Paths.get("lang", "en_us.json"))).toList()) {
                        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            json.entrySet().forEach(entry -> loaded.put(entry.getKey(), entry.getValue().getAsString()));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not read the translations", e);
        }
        return loaded;
    }
}
