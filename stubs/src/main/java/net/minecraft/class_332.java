/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.DrawContext (intermediary class_332):
 * draws with Java2D into an image that starts black, in call order, through the matrix stack's
 * translate and scale and inside the current scissor box. Text shows its § colours and a shadow
 * one pixel down-right; textures are read from assets/<namespace>/<path> on the classpath (a
 * missing one shows as a magenta and black square); items, with no 3D models here, are a square
 * coloured from their id. The texts drawn are listed with their place on the image.
 */
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class class_332 {
    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private static final BufferedImage MISSING = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
    private static final Map<class_2960, BufferedImage> TEXTURES = new ConcurrentHashMap<>();

    static {
        MISSING.setRGB(0, 0, 0xFFF800F8);
        MISSING.setRGB(1, 0, 0xFF000000);
        MISSING.setRGB(0, 1, 0xFF000000);
        MISSING.setRGB(1, 1, 0xFFF800F8);
    }

    /** A text as drawn: without its § codes, its top-left on the image, its colour (argb). */
    public record DrawnText(String text, int x, int y, int color) {
        @Override
        public String toString() {
            return String.format("(%d, %d) #%08X %s", x, y, color, text);
        }
    }

    private final BufferedImage image;
    private final class_4587 matrices = new class_4587();
    /** Scissor boxes in image pixels; the bottom one is the whole image. */
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<DrawnText> texts = new ArrayList<>();

    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        scissors.push(new Rectangle(0, 0, width, height));
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, width, height);
        g.dispose();
    }

    /** The texts drawn so far, in drawing order. */
    public List<DrawnText> getDrawnTexts() {
        return Collections.unmodifiableList(texts);
    }

    public void save(Path png) throws IOException {
        ImageIO.write(image, "png", png.toFile());
    }

    /** getMatrices() */
    public class_4587 method_51448() {
        return matrices;
    }

    /** fill(x1, y1, x2, y2, argb): the corners may come in either order. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = graphics();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    /** drawBorder(x, y, width, height, argb): a one-pixel frame inside the box. */
    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** drawTextWithShadow(textRenderer, text, x, y, argb): gives the x after the text and its shadow. */
    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        int argb = (color >>> 24) == 0 ? color | 0xFF000000 : color;
        Graphics2D g = graphics();
        g.setFont(class_327.FONT);
        textRenderer.layout(text, argb, (codePoint, dx, colour, bold) ->
                drawGlyph(g, codePoint, x + dx + 1, y + 1, (colour & 0xFF000000) | (colour & 0xFCFCFC) >> 2, bold));
        StringBuilder plain = new StringBuilder();
        int width = textRenderer.layout(text, argb, (codePoint, dx, colour, bold) -> {
            drawGlyph(g, codePoint, x + dx, y, colour, bold);
            plain.appendCodePoint(codePoint);
        });
        g.dispose();

        // Listed only if some of it lies inside the scissor box.
        AffineTransform transform = matrices.getTransform();
        if (transform.createTransformedShape(new Rectangle(x, y, width, textRenderer.field_2000)).intersects(scissors.peek())) {
            Point2D at = transform.transform(new Point2D.Float(x, y), null);
            texts.add(new DrawnText(plain.toString(), (int) Math.round(at.getX()), (int) Math.round(at.getY()), argb));
        }
        return x + width + 1;
    }

    private static void drawGlyph(Graphics2D g, int codePoint, int x, int y, int argb, boolean bold) {
        String glyph = Character.toString(codePoint);
        g.setColor(new Color(argb, true));
        g.drawString(glyph, x, y + class_327.BASELINE);
        if (bold) {
            g.drawString(glyph, x + 1, y + class_327.BASELINE);
        }
    }

    /**
     * drawTexture(texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth,
     * textureHeight): the region at (u, v) of a texture textureWidth by textureHeight in size,
     * stretched over the box.
     */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        BufferedImage source = TEXTURES.computeIfAbsent(texture, class_332::loadTexture);
        int u1 = 0;
        int v1 = 0;
        int u2 = source.getWidth();
        int v2 = source.getHeight();
        if (source != MISSING) {
            // The file may be larger or smaller than the size the caller names.
            double sx = (double) source.getWidth() / textureWidth;
            double sy = (double) source.getHeight() / textureHeight;
            u1 = (int) Math.round(u * sx);
            v1 = (int) Math.round(v * sy);
            u2 = (int) Math.round((u + regionWidth) * sx);
            v2 = (int) Math.round((v + regionHeight) * sy);
        }
        Graphics2D g = graphics();
        g.drawImage(source, x, y, x + width, y + height, u1, v1, u2, v2, null);
        g.dispose();
    }

    private static BufferedImage loadTexture(class_2960 texture) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = class_332.class.getClassLoader();
        }
        try (InputStream in = loader.getResourceAsStream(path)) {
            BufferedImage read = in == null ? null : ImageIO.read(in);
            return read != null ? read : MISSING;
        } catch (IOException e) {
            return MISSING;
        }
    }

    /** enableScissor(x1, y1, x2, y2): later drawing stays inside this box and any box already set. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle box = matrices.getTransform().createTransformedShape(new Rectangle(x1, y1, x2 - x1, y2 - y1)).getBounds();
        Rectangle inside = box.intersection(scissors.peek());
        scissors.push(inside.isEmpty() ? new Rectangle() : inside);
    }

    /** disableScissor() */
    public void method_44380() {
        if (scissors.size() == 1) {
            throw new IllegalStateException("Scissor disabled more often than enabled");
        }
        scissors.pop();
    }

    /** drawItem(stack, x, y): a 16 by 16 square coloured from the item's id; nothing for an empty stack. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) {
            return;
        }
        int colour = 0xFF000000 | stack.getItem().toString().hashCode() & 0xFFFFFF;
        method_25294(x, y, x + 16, y + 16, colour);
        method_49601(x, y, 16, 16, (colour & 0xFF000000) | (colour & 0xFEFEFE) >> 1);
    }

    /** drawItemInSlot(textRenderer, stack, x, y, countLabel): the label at the slot's bottom right. */
    public void method_51432(class_327 textRenderer, class_1799 stack, int x, int y, String countLabel) {
        if (stack.method_7960() || countLabel == null) {
            return;
        }
        method_25303(textRenderer, countLabel, x + 17 - textRenderer.method_1727(countLabel), y + 9, 0xFFFFFFFF);
    }

    /** A pen set to the current scissor box and transform; the caller disposes of it. */
    private Graphics2D graphics() {
        Graphics2D g = image.createGraphics();
        g.setClip(scissors.peek());
        g.transform(matrices.getTransform());
        return g;
    }
}
