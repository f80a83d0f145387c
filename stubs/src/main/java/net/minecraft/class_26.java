/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.world.PersistentStateManager (intermediary class_26):
 * the saved data of a world, kept under <world folder>/data/<id>.dat.
 */
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_26 {
    private final Path directory;
    private final Map<String, class_18> loaded = new LinkedHashMap<>();

    public class_26(Path directory) {
        this.directory = directory;
    }

    /** getOrCreate(Type, String): read from its file the first time, or made new. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            Path file = directory.resolve(id + ".dat");
            if (Files.exists(file)) {
                try {
                    class_2487 root = class_2507.readCompressed(file);
                    state = type.deserializer().apply(root.method_10562("data"), class_7225.class_7874.EMPTY);
                } catch (IOException e) {
                    // The game logs a failed read and goes on with a new state from the
                    // constructor. Here the failure is thrown instead.
                    throw new UncheckedIOException("Could not read saved data " + file, e);
                }
            } else {
                state = type.constructor().get();
            }
            loaded.put(id, state);
        }
        return (T) state;
    }

    /** Writes every dirty state. */
    public void save() {
        for (Map.Entry<String, class_18> entry : loaded.entrySet()) {
            class_18 state = entry.getValue();
            if (!state.isDirty()) {
                continue;
            }
            class_2487 root = new class_2487();
            // Only the data compound is written, without the DataVersion entry the game stores
            // beside it.
            root.method_10566("data", state.method_75(new class_2487(), class_7225.class_7874.EMPTY));
            try {
                class_2507.writeCompressed(root, directory.resolve(entry.getKey() + ".dat"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            state.setDirty(false);
        }
    }
}
