/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.ai.goal.GoalSelector (intermediary
 * class_1355): a mob's goals by priority (lower runs first). Each tick running goals that should
 * stop are stopped, then goals that can start take their controls from lower-priority goals.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class class_1355 {
    private static final class Entry {
        final int priority;
        final class_1352 goal;
        boolean running;

        Entry(int priority, class_1352 goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<Entry> goals = new ArrayList<>();

    /** add(int priority, Goal) */
    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(entry -> entry.priority));
    }

    public void tick() {
        for (Entry entry : goals) {
            if (entry.running && !entry.goal.shouldContinue()) {
                entry.running = false;
                entry.goal.stop();
            }
        }
        for (Entry entry : goals) {
            // Unlike Minecraft's GoalSelector, no control can be disabled here, so any goal that
            // can start and outranks the holders of its controls takes them.
            if (entry.running || !canTakeControls(entry) || !entry.goal.canStart()) {
                continue;
            }
            for (Entry other : goals) {
                if (other.running && other.priority > entry.priority && shareControls(entry, other)) {
                    other.running = false;
                    other.goal.stop();
                }
            }
            entry.running = true;
            entry.goal.start();
        }
        for (Entry entry : goals) {
            if (entry.running) {
                entry.goal.tick();
            }
        }
    }

    private boolean canTakeControls(Entry candidate) {
        for (Entry other : goals) {
            if (other.running && other.priority <= candidate.priority && shareControls(candidate, other)) {
                return false;
            }
        }
        return true;
    }

    private static boolean shareControls(Entry a, Entry b) {
        return a.goal.getControls().stream().anyMatch(b.goal.getControls()::contains);
    }
}
