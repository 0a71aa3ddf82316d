// Stand-in for Minecraft's World (intermediary class_1937): block states per position over a plain generated ground, block entities, entities, time, weather, a seedable random; sounds and particles are recorded; not the game.
package net.minecraft;

import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class class_1937 implements class_1922 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "the_end"));
    private static final Logger LOGGER = LoggerFactory.getLogger("stand-in world");
    private static final int RECORD_LIMIT = 20000;

    public final boolean field_9236;
    public final class_5819 field_9229;
    private final class_5321<class_1937> key;
    private final int bottomY, height;
    private final boolean hasSkyLight;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<Long, Integer> columnTops = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final Set<class_2338> lightSources = new HashSet<>();
    protected final Set<class_2338> randomTickers = new HashSet<>();
    private final Map<class_1923, class_2818> chunks = new HashMap<>();
    protected final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final class_8109 damageSources = new class_8109();
    protected long time, timeOfDay;
    protected boolean raining, thundering;

    /** Sounds played here, in order (most recent RECORD_LIMIT kept). */
    public final List<Sound> sounds = new ArrayList<>();
    /** Particles shown here, in order (most recent RECORD_LIMIT kept). */
    public final List<Particle> particles = new ArrayList<>();

    public record Sound(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {}
    public record Particle(class_2394 effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    public class_1937(class_5321<class_1937> key, boolean isClient, long seed) {
        this.key = key;
        this.field_9236 = isClient;
        this.field_9229 = class_5819.method_43049(seed);
        boolean nether = key == field_25180, end = key == field_25181;
        bottomY = nether || end ? 0 : -64;
        height = nether || end ? 256 : 384;
        hasSkyLight = !nether && !end;
    }

    public class_5321<class_1937> method_27983() { return key; }
    public MinecraftServer method_8503() { return null; }
    public class_5819 method_8409() { return field_9229; }
    public class_8109 method_48963() { return damageSources; }
    public int method_31607() { return bottomY; }
    public int method_31600() { return bottomY + height; }
    public int method_31605() { return height; }
    public int method_8615() { return key == field_25180 ? 32 : key == field_25181 ? 0 : 63; }
    public long method_8510() { return time; }
    public long method_8532() { return timeOfDay; }
    public boolean method_8419() { return raining; }
    public boolean method_8546() { return thundering; }
    public void setWeather(boolean raining, boolean thundering) { this.raining = raining; this.thundering = thundering; }

    // ---- blocks ----

    /** The plain ground: overworld bedrock, stone to 59, dirt to 62, grass at 63; nether netherrack floor and roof under bedrock at 0 and 127; end stone to 48. */
    protected class_2680 generated(int x, int y, int z) {
        if (y < bottomY || y >= bottomY + height) return class_2246.field_10124.method_9564();
        if (key == field_25180) {
            if (y == 0 || y == 127) return class_2246.field_9987.method_9564();
            return (y <= 31 || (y >= 122 && y < 127)) ? class_2246.field_10515.method_9564() : class_2246.field_10124.method_9564();
        }
        if (key == field_25181) return y <= 48 ? class_2246.field_10471.method_9564() : class_2246.field_10124.method_9564();
        if (y == bottomY) return class_2246.field_9987.method_9564();
        if (y <= 59) return class_2246.field_10340.method_9564();
        if (y <= 62) return class_2246.field_10566.method_9564();
        return y == 63 ? class_2246.field_10219.method_9564() : class_2246.field_10124.method_9564();
    }

    private int generatedTop() { return key == field_25180 ? 127 : key == field_25181 ? 48 : 63; }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 s = blocks.get(pos);
        return s != null ? s : generated(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }

    /** Sets the state, swaps the block entity, and (on a server) calls the new block's onBlockAdded. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (pos.method_10264() < bottomY || pos.method_10264() >= bottomY + height) return false;
        class_2680 old = method_8320(pos);
        if (old.equals(state)) return false;
        blocks.put(pos, state);
        columnTops.merge(columnKey(pos.method_10263(), pos.method_10260()), pos.method_10264(), Math::max);
        if (state.method_26213() > 0) lightSources.add(pos); else lightSources.remove(pos);
        if (state.method_26204().method_9542(state)) randomTickers.add(pos); else randomTickers.remove(pos);
        if (!state.method_27852(old.method_26204())) {
            blockEntities.remove(pos);
            if (state.method_26204() instanceof class_2343 provider) {
                class_2586 be = provider.method_10123(pos, state);
                be.method_31662(this);
                blockEntities.put(pos, be);
            }
        }
        if (!field_9236) state.method_26204().method_9615(state, this, pos, old, (flags & 64) != 0);
        return true;
    }

    /** Asks for the block's scheduledTick after the delay (only server worlds keep the request). */
    public void method_39279(class_2338 pos, class_2248 block, int delay) {}

    public boolean method_8650(class_2338 pos, boolean move) { return method_8501(pos, class_2246.field_10124.method_9564()); }
    public boolean method_22352(class_2338 pos, boolean drop) { return method_8650(pos, false); }

    @Override public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    public class_2818 method_8497(int chunkX, int chunkZ) { return chunks.computeIfAbsent(new class_1923(chunkX, chunkZ), p -> new class_2818(this, p)); }

    private static long columnKey(int x, int z) { return class_1923.method_8331(x, z); }

    /** One above the highest block of the column that the heightmap type counts (the bottom if none). */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        int top = Math.max(generatedTop(), columnTops.getOrDefault(columnKey(x, z), bottomY));
        for (int y = Math.min(top, bottomY + height - 1); y >= bottomY; y--)
            if (type.counts.test(method_8320(new class_2338(x, y, z)))) return y + 1;
        return bottomY;
    }

    public class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        return new class_2338(pos.method_10263(), method_8624(type, pos.method_10263(), pos.method_10260()), pos.method_10260());
    }

    /** Sky light: 15 at or above the column's motion-blocking top, else 0. Block light: the brightest source less its block distance. */
    public int method_8314(class_1944 type, class_2338 pos) {
        if (type == class_1944.field_9284) {
            if (!hasSkyLight) return 0;
            return pos.method_10264() >= method_8624(class_2902.class_2903.field_13197, pos.method_10263(), pos.method_10260()) ? 15 : 0;
        }
        int light = 0;
        for (class_2338 src : lightSources) {
            int d = Math.abs(src.method_10263() - pos.method_10263()) + Math.abs(src.method_10264() - pos.method_10264()) + Math.abs(src.method_10260() - pos.method_10260());
            light = Math.max(light, method_8320(src).method_26213() - d);
        }
        return light;
    }

    /** How far the sky light is dimmed now: 0 by day, 11 from dusk to dawn (the sun's height on a 24000-tick day); rain and thunder dim it by 3 each, at most 11. */
    public int method_8594() {
        double sun = Math.cos((timeOfDay % 24000 - 6000) / 24000.0 * 2 * Math.PI);
        int dark = (int) (Math.max(0, Math.min(1, 0.5 - 2 * sun)) * 11);
        return Math.min(11, dark + (raining ? 3 : 0) + (thundering ? 3 : 0));
    }

    // ---- sounds and particles (recorded) ----
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        record(sounds, new Sound(except, x, y, z, sound, category, volume, pitch));
    }

    /** Shows a particle on a client world; on a server world it does nothing, as in the game. */
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        if (field_9236) record(particles, new Particle(effect, x, y, z, 1, vx, vy, vz, 0));
    }

    protected <T> void record(List<T> list, T item) {
        LOGGER.debug("{} {}", key.method_29177(), item);
        if (list.size() >= RECORD_LIMIT) list.subList(0, RECORD_LIMIT / 2).clear();
        list.add(item);
    }

    // ---- entities ----
    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481()) return false;
        entity.setWorld(this);
        entities.put(entity.method_5628(), entity);
        return true;
    }

    public List<class_1297> entities() { return new ArrayList<>(entities.values()); }

    public List<? extends class_1657> method_18456() {
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entities.values()) if (e instanceof class_1657 p) out.add(p);
        return out;
    }

    /** The nearest player within maxDistance (any distance when negative). */
    public class_1657 method_18460(class_1297 entity, double maxDistance) {
        class_1657 best = null;
        double bestD = Double.MAX_VALUE;
        for (class_1657 p : method_18456()) {
            double d = p.method_5858(entity);
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && d < bestD && p != entity) { best = p; bestD = d; }
        }
        return best;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> cls, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities.values())
            if (cls.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }

    public List<class_1297> method_8335(class_1297 except, class_238 box) { return method_8390(class_1297.class, box, e -> e != except); }

    public <T extends class_1297> List<T> method_18023(class_5575<class_1297, T> filter, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities.values()) {
            T t = filter.method_31796(e);
            if (t != null && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(t)) out.add(t);
        }
        return out;
    }

    /** Ticks every entity once, then drops the removed ones. */
    protected void tickEntities() {
        for (class_1297 e : new ArrayList<>(entities.values()))
            if (!e.method_31481() && e.method_37908() == this) e.method_5773();
        entities.values().removeIf(e -> e.method_31481() && !(e instanceof class_1657) || e.method_37908() != this);
    }

    /** Moves an entity out without removing it (it is going to another world). */
    public void removeEntityQuietly(class_1297 entity) { entities.remove(entity.method_5628()); }

    public void tick() {
        time++;
        timeOfDay++;
        tickEntities();
    }

    /** The client's display ticks (client worlds only): each placed block within 32 blocks of the position gets its randomDisplayTick. */
    public void displayTicksAround(class_2338 center) {
        if (!field_9236) return;
        for (Map.Entry<class_2338, class_2680> e : new ArrayList<>(blocks.entrySet()))
            if (e.getKey().method_19771(center, 32)) e.getValue().method_26204().method_9496(e.getValue(), this, e.getKey(), field_9229);
    }
}
