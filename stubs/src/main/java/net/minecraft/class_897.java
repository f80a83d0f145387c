/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.render.entity.EntityRenderer
 * (intermediary class_897): the renderer of one entity type. 3D drawing is not done here, so
 * render does nothing unless a subclass has per-frame work.
 */
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    /** shadowRadius */
    protected float field_4673;

    protected class_897(class_5617.class_5618 context) {
    }

    /** Called by the client for each entity of this type every frame. */
    public void render(T entity, float yaw, float partialTick) {
    }

    /** What the last render of this entity showed, for the host's console; empty by default. */
    public String describe(T entity) {
        return "";
    }
}
