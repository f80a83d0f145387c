/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.effect.StatusEffectInstance (intermediary
 * class_1293): an effect with its remaining duration and amplifier.
 */
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean showParticles;
    private final boolean showIcon;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient,
                      boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_6880<class_1291> getEffectType() {
        return type;
    }

    /** getDuration() */
    public int method_5584() {
        return duration;
    }

    /** getAmplifier() */
    public int method_5578() {
        return amplifier;
    }

    /** isAmbient() */
    public boolean method_5591() {
        return ambient;
    }

    /** shouldShowParticles() */
    public boolean method_5581() {
        return showParticles;
    }

    /** shouldShowIcon() */
    public boolean method_5592() {
        return showIcon;
    }

    /** Counts one tick down; false once it has run out. */
    public boolean tick() {
        return --duration > 0;
    }

    @Override
    public String toString() {
        return type.comp_349() + " x" + (amplifier + 1) + ", duration " + duration;
    }
}
