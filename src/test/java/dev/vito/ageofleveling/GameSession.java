package dev.vito.ageofleveling;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays the mod in the stand-in host as a player does: starts the launcher in a child JVM (so the
 * mixins apply as in the game), types the given lines and returns everything printed.
 */
public final class GameSession {
    private GameSession() {
    }

    /** A new world folder for one test. */
    public static Path newWorld() {
        try {
            return Files.createTempDirectory("aol-world");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Plays in a new world as an operator. */
    public static String play(String... lines) {
        return play(newWorld(), 4, lines);
    }

    /** Plays in the given world folder with the given permission level; ends with quit. */
    public static String play(Path world, int permissionLevel, String... lines) {
        List<String> command = new ArrayList<>(List.of(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.launch.Launcher",
                "--world", world.toString(),
                "--op", Integer.toString(permissionLevel)));
        try {
            Process process = new ProcessBuilder(command).directory(world.toFile()).redirectErrorStream(true).start();
            try (OutputStream in = process.getOutputStream()) {
                in.write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
            }
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!process.waitFor(120, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new IllegalStateException("The game did not stop:\n" + output);
            }
            return output;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** The lines of output that start with the prefix, e.g. "[chat] ". */
    public static List<String> lines(String output, String prefix) {
        return output.lines().filter(line -> line.startsWith(prefix)).map(line -> line.substring(prefix.length())).toList();
    }
}
