package dev.vito.ageofleveling;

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

    /** The text drawn right after the given label in the last shot, e.g. the value after "AGI:". */
    public static String after(String output, String label) {
        List<String> texts = lastShot(output);
        int index = texts.indexOf(label);
        return index >= 0 && index + 1 < texts.size() ? texts.get(index + 1) : null;
    }
}
