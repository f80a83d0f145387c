/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.font.TextRenderer (intermediary class_327):
 * lays text out in one fixed built-in font (Java's monospaced face at 10 px: capitals 7 px tall
 * and 6 px a character, close to the game's font), the font class_332 draws with. § codes are
 * read here: §0-§9 and §a-§f set the colour, §l bold (one pixel wider a character), §r resets;
 * other codes are skipped. No code takes room.
 */
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class class_327 {
    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 10);
    /** Pixels from the top of a line to its baseline. */
    static final int BASELINE = 7;
    private static final FontMetrics METRICS =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(FONT);
    private static final String COLOUR_CODES = "0123456789abcdef";
    private static final int[] COLOURS = {
            0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF
    };

    /** fontHeight */
    public final int field_2000 = 9;

    public class_327() {
    }

    /** getWidth(String) */
    public int method_1727(String text) {
        return layout(text, 0, null);
    }

    /** Receives each character to draw, at its x from the start of the text. */
    interface Glyphs {
        void glyph(int codePoint, int x, int argb, boolean bold);
    }

    /** Walks the text as drawn in the given colour, handing each character to out if any; gives the width. */
    int layout(String text, int argb, Glyphs out) {
        int x = 0;
        int colour = argb;
        boolean bold = false;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            if (codePoint == '§' && i < text.length()) {
                char code = Character.toLowerCase(text.charAt(i++));
                int index = COLOUR_CODES.indexOf(code);
                if (index >= 0) {
                    colour = (argb & 0xFF000000) | COLOURS[index];
                    bold = false;
                } else if (code == 'l') {
                    bold = true;
                } else if (code == 'r') {
                    colour = argb;
                    bold = false;
                }
                continue;
            }
            if (out != null) {
                out.glyph(codePoint, x, colour, bold);
            }
            x += METRICS.charWidth(codePoint) + (bold ? 1 : 0);
        }
        return x;
    }
}
