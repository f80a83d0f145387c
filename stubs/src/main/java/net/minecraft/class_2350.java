/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.util.math.Direction (intermediary class_2350): the
 * six block faces with their offsets and axes.
 */
package net.minecraft;

public enum class_2350 {
    /** DOWN */
    field_11033(0, -1, 0, class_2351.field_11052),
    /** UP */
    field_11036(0, 1, 0, class_2351.field_11052),
    /** NORTH */
    field_11043(0, 0, -1, class_2351.field_11051),
    /** SOUTH */
    field_11035(0, 0, 1, class_2351.field_11051),
    /** WEST */
    field_11039(-1, 0, 0, class_2351.field_11048),
    /** EAST */
    field_11034(1, 0, 0, class_2351.field_11048);

    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;
    private final class_2351 axis;

    class_2350(int offsetX, int offsetY, int offsetZ, class_2351 axis) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.axis = axis;
    }

    /** getOffsetX() */
    public int method_10148() {
        return offsetX;
    }

    /** getOffsetY() */
    public int method_10164() {
        return offsetY;
    }

    /** getOffsetZ() */
    public int method_10165() {
        return offsetZ;
    }

    /** getAxis() */
    public class_2351 method_10166() {
        return axis;
    }

    /** The horizontal direction a yaw (degrees) faces: 0 south, 90 west, 180 north, 270 east. */
    public static class_2350 fromYaw(double yaw) {
        int quarter = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        return switch (quarter) {
            case 0 -> field_11035;
            case 1 -> field_11039;
            case 2 -> field_11043;
            default -> field_11034;
        };
    }

    /** Direction.Axis */
    public enum class_2351 {
        /** X */
        field_11048,
        /** Y */
        field_11052,
        /** Z */
        field_11051
    }
}
