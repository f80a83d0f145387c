/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.ai.goal.RevengeGoal (intermediary class_1399):
 * makes the mob's last attacker its target.
 */
package net.minecraft;

import java.util.EnumSet;

public class class_1399 extends class_1352 {
    private final class_1308 mob;
    private class_1309 lastHandled;

    public class_1399(class_1308 mob) {
        super(EnumSet.of(Control.TARGET));
        this.mob = mob;
    }

    @Override
    public boolean canStart() {
        class_1309 attacker = mob.method_6065();
        // Keyed on the attacker rather than the game's last-attack time, so a new hit from the
        // last handled attacker does not restart this goal.
        return attacker != null && attacker != lastHandled && attacker.method_5805();
    }

    @Override
    public boolean shouldContinue() {
        class_1309 target = mob.method_5968();
        return target != null && target.method_5805();
    }

    @Override
    public void start() {
        lastHandled = mob.method_6065();
        mob.method_5980(lastHandled);
    }

    @Override
    public void stop() {
        mob.method_5980(null);
    }
}
