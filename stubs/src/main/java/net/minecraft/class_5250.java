/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.text.MutableText (intermediary class_5250): a
 * literal text that formatting codes can be added to.
 */
package net.minecraft;

public class class_5250 implements class_2561 {
    private String text;

    class_5250(String text) {
        this.text = text;
    }

    /** formatted(Formatting): the code is written in front, as the game's chat colours do. */
    public class_5250 method_27692(class_124 formatting) {
        text = formatting.toString() + text;
        return this;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
