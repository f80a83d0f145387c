/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.util.Language (intermediary class_2477): the
 * en_us translations of every assets/<namespace>/lang/en_us.json on the classpath.
 */
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.launch.Launcher;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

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
            Launcher.visitResources(class_2477.class.getClassLoader(), "assets", 3, file -> {
                if (file.getNameCount() >= 2 && file.getParent().getFileName().toString().equals("lang")
                        && file.getFileName().toString().equals("en_us.json")) {
                    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        json.entrySet().forEach(entry -> loaded.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read the translations", e);
        }
        return loaded;
    }
}
