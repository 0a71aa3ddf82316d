// Stand-in for Minecraft's ServerWorld (intermediary class_3218): a server's world that ticks time, scheduled and random block ticks and entities, and keeps saved data; not the game.
package net.minecraft;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.minecraft.server.MinecraftServer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private long tickOrder;

    private record ScheduledTick(class_2338 pos, class_2248 block, long dueTime, long order) {}

    public class_3218(MinecraftServer server, class_5321<class_1937> key, long seed, Path saveDir) {
        super(key, false, seed);
        this.server = server;
        this.persistentStateManager = new class_26(saveDir.resolve("data"));
    }

    @Override public MinecraftServer method_8503() { return server; }
    public class_26 method_17983() { return persistentStateManager; }
    public void method_29199(long timeOfDay) { this.timeOfDay = timeOfDay; }
    /** Sets the game time, as the server does from level.dat. */
    public void setTime(long time) { this.time = time; }

    @Override
    @SuppressWarnings("unchecked")
    public List<class_3222> method_18456() { return (List<class_3222>) super.method_18456(); }

    public List<class_3222> method_18766(Predicate<? super class_3222> predicate) {
        List<class_3222> out = new ArrayList<>();
        for (class_3222 p : method_18456()) if (predicate.test(p)) out.add(p);
        return out;
    }

    public <T extends class_1297> List<? extends T> method_18198(class_5575<class_1297, T> filter, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities.values()) {
            T t = filter.method_31796(e);
            if (t != null && !e.method_31481() && predicate.test(t)) out.add(t);
        }
        return out;
    }

    public void method_30736(class_1297 entity) { method_8649(entity); }

    public class_1297 method_14190(java.util.UUID uuid) {
        for (class_1297 e : entities.values()) if (e.method_5667().equals(uuid)) return e;
        return null;
    }

    /** Records the particles for the players to see; returns how many players are in this world. */
    public <T extends class_2394> int method_14199(T effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        record(particles, new Particle(effect, x, y, z, count, dx, dy, dz, speed));
        return method_18456().size();
    }

    @Override
    public void method_39279(class_2338 pos, class_2248 block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos, block, time + delay, tickOrder++));
    }

    /** An entity arriving from another world: added here; for players the Fabric world-change event fires. */
    public void addMovedEntity(class_1297 entity, class_3218 from) {
        method_8649(entity);
        if (entity instanceof class_3222 p) ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(p, from, this);
    }

    /** One game tick: time, due scheduled block ticks, random block ticks near players, then entities. */
    @Override
    public void tick() {
        time++;
        timeOfDay++;
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.dueTime <= time) { due.add(t); it.remove(); }
        }
        due.sort((a, b) -> a.dueTime != b.dueTime ? Long.compare(a.dueTime, b.dueTime) : Long.compare(a.order, b.order));
        for (ScheduledTick t : due) {
            class_2680 s = method_8320(t.pos);
            if (s.method_27852(t.block)) s.method_26204().method_9588(s, this, t.pos, field_9229);
        }
        for (class_2338 pos : new ArrayList<>(randomTickers)) {
            if (field_9229.method_43048(4096) >= 3 || farFromPlayers(pos)) continue;
            class_2680 s = method_8320(pos);
            if (s.method_26204().method_9542(s)) s.method_26204().method_9514(s, this, pos, field_9229);
        }
        tickEntities();
    }

    private boolean farFromPlayers(class_2338 pos) {
        for (class_3222 p : method_18456())
            if (Math.abs(p.method_23317() - pos.method_10263()) <= 128 && Math.abs(p.method_23321() - pos.method_10260()) <= 128) return false;
        return true;
    }

    /** Writes the dirty saved data of this world. */
    public void save() { persistentStateManager.method_17916(); }
}
