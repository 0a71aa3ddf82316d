// Stand-in for Minecraft's GoalSelector: runs goals by priority; a goal takes its controls from lower-priority running goals.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void removeGoal(Goal goal) {
        goals.removeIf(e -> {
            if (e.goal != goal) return false;
            if (e.running) stop(e);
            return true;
        });
    }

    public boolean isRunning(Goal goal) {
        return goals.stream().anyMatch(e -> e.goal == goal && e.running);
    }

    /**
     * This stub has no disabled control flags; vanilla never starts, and stops, goals whose flags
     * the mob has disabled.
     */
    public void tick() {
        for (Entry entry : goals) if (entry.running && !entry.goal.canContinueToUse()) stop(entry);
        for (Entry entry : goals) {
            if (entry.running || !canTakeControls(entry) || !entry.goal.canUse()) continue;
            for (Goal.Flag flag : entry.goal.getFlags()) {
                Entry holder = locks.get(flag);
                if (holder != null) stop(holder);
                locks.put(flag, entry);
            }
            entry.running = true;
            entry.goal.start();
        }
        for (Entry entry : goals) if (entry.running) entry.goal.tick();
    }

    /** Free controls, or ones held by an interruptable goal of a larger priority number. */
    private boolean canTakeControls(Entry entry) {
        for (Goal.Flag flag : entry.goal.getFlags()) {
            Entry holder = locks.get(flag);
            if (holder != null && (!holder.goal.isInterruptable() || holder.priority <= entry.priority)) return false;
        }
        return true;
    }

    private void stop(Entry entry) {
        entry.running = false;
        entry.goal.stop();
        locks.values().removeIf(holder -> holder == entry);
    }
}
