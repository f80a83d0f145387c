/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.world.RaycastContext (intermediary class_3959): a
 * segment to trace against the blocks, with its ShapeType (class_3960) and FluidHandling (class_242).
 */
package net.minecraft;

public class class_3959 {
    private final class_243 start;
    private final class_243 end;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }

    public class_243 getStart() {
        return start;
    }

    public class_243 getEnd() {
        return end;
    }

    /** RaycastContext.ShapeType */
    public enum class_3960 {
        /** COLLIDER */
        field_17558
    }

    /** RaycastContext.FluidHandling */
    public enum class_242 {
        /** NONE: there are no fluids here. */
        field_1348
    }
}
