/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.util.math.MatrixStack (intermediary
 * class_4587): a stack of 2D transforms for class_332. Depth (z) is not kept: drawing here is in
 * call order, so a z lift changes nothing.
 */
package net.minecraft;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new AffineTransform());
    }

    /** push() */
    public void method_22903() {
        stack.push(new AffineTransform(stack.peek()));
    }

    /** pop() */
    public void method_22909() {
        if (stack.size() == 1) {
            throw new IllegalStateException("Matrix stack popped more often than pushed");
        }
        stack.pop();
    }

    /** translate(x, y, z) */
    public void method_46416(float x, float y, float z) {
        stack.peek().translate(x, y);
    }

    /** scale(x, y, z) */
    public void method_22905(float x, float y, float z) {
        stack.peek().scale(x, y);
    }

    /** The current transform, from drawing coordinates to image pixels (a copy). */
    public AffineTransform getTransform() {
        return new AffineTransform(stack.peek());
    }
}
