package dev.vito.ageofleveling;

import java.nio.file.Path;
import java.util.List;

/** Reads the texts a `shot` printed: `[text] (x, y) #AARRGGBB text`. */
public final class Texts {
    private Texts() {
    }

    /** The texts of the last shot in the output, in drawing order. */
    public static List<String> lastShot(String output) {
        int start = output.lastIndexOf("[shot] ");
        return GameSession.lines(output.substring(Math.max(0, start)), "[text] ").stream()
                .map(line -> line.substring(line.indexOf('#') + 10))
                .toList();
    }

    /** What the shot saved to the given file printed, up to the next shot: pass it to the methods here. */
    public static String shot(String output, Path file) {
        int start = output.indexOf("[shot] " + file + " (");
        if (start < 0) {
            throw new IllegalArgumentException("No shot " + file + " in:\n" + output);
        }
        int next = output.indexOf(".png (", output.indexOf('\n', start));
        return output.substring(start, next < 0 ? output.length() : output.lastIndexOf('\n', next));
    }

    /** The text drawn right after the given label in the last shot, e.g. the value after "AGI:". */
    public static String after(String output, String label) {
        List<String> texts = lastShot(output);
        int index = texts.indexOf(label);
        return index >= 0 && index + 1 < texts.size() ? texts.get(index + 1) : null;
    }
}
