/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.render.entity.EntityRendererFactory
 * (intermediary class_5617): makes an entity type's renderer from the renderer context.
 */
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /** EntityRendererFactory.Context: holds nothing here, as nothing is drawn. */
    class class_5618 {
        public class_5618() {
        }
    }
}
