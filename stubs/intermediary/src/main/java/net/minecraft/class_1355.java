// Stand-in for Minecraft's GoalSelector (intermediary class_1355): runs goals by priority, one goal per control, a lower number replacing a running goal that may stop; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class class_1355 {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<class_1352.class_4134, Entry> goalsByControl = new EnumMap<>(class_1352.class_4134.class);
    private final EnumSet<class_1352.class_4134> disabledControls = EnumSet.noneOf(class_1352.class_4134.class);

    public void method_6277(int priority, class_1352 goal) { goals.add(new Entry(priority, goal)); }

    public void method_6280(class_1352 goal) {
        goals.removeIf(e -> {
            if (e.goal != goal) return false;
            if (e.running) e.stop();
            return true;
        });
    }

    public void method_35113(class_1352.class_4134 control) { disabledControls.add(control); }
    public void method_35115(class_1352.class_4134 control) { disabledControls.remove(control); }

    /** The running goals, in the order they were added. */
    public List<class_1352> running() { return goals.stream().filter(e -> e.running).map(e -> e.goal).toList(); }

    /** Stops goals that must end, starts goals that can take their controls, then ticks the running ones. */
    public void method_6275() {
        for (Entry e : goals)
            if (e.running && (usesDisabled(e) || !e.goal.method_6266())) e.stop();
        goalsByControl.entrySet().removeIf(c -> !c.getValue().running);
        for (Entry e : goals) {
            if (e.running || usesDisabled(e) || !canTakeControls(e) || !e.goal.method_6264()) continue;
            for (class_1352.class_4134 c : e.goal.method_6271()) {
                Entry old = goalsByControl.put(c, e);
                if (old != null && old.running) old.stop();
            }
            e.start();
        }
        method_6274(true);
    }

    /** Ticks running goals; with tickAll false only those that ask to run every tick. */
    public void method_6274(boolean tickAll) {
        for (Entry e : goals)
            if (e.running && (tickAll || e.goal.method_38846())) e.goal.method_6268();
    }

    private boolean usesDisabled(Entry e) {
        for (class_1352.class_4134 c : e.goal.method_6271()) if (disabledControls.contains(c)) return true;
        return false;
    }

    private boolean canTakeControls(Entry e) {
        for (class_1352.class_4134 c : e.goal.method_6271()) {
            Entry holder = goalsByControl.get(c);
            if (holder != null && holder.running && !(holder.goal.method_6267() && e.priority < holder.priority)) return false;
        }
        return true;
    }

    private static final class Entry {
        final int priority;
        final class_1352 goal;
        boolean running;

        Entry(int priority, class_1352 goal) { this.priority = priority; this.goal = goal; }

        void start() { running = true; goal.method_6269(); }
        void stop() { running = false; goal.method_6270(); }
    }
}
