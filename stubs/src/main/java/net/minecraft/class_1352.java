/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.ai.goal.Goal (intermediary class_1352): one
 * behaviour of a mob, started and stopped by its GoalSelector. Goals that need the same control
 * (moving, looking, targeting) exclude each other by priority.
 */
package net.minecraft;

import java.util.EnumSet;

public abstract class class_1352 {
    public enum Control {
        MOVE, LOOK, TARGET
    }

    private final EnumSet<Control> controls;

    protected class_1352(EnumSet<Control> controls) {
        this.controls = controls;
    }

    public EnumSet<Control> getControls() {
        return controls;
    }

    public abstract boolean canStart();

    public boolean shouldContinue() {
        return canStart();
    }

    public void start() {
    }

    public void stop() {
    }

    public void tick() {
    }
}
