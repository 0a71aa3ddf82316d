package com.rentevio.mod.entity;

import com.rentevio.mod.config.HerobrineConfig;
import com.rentevio.mod.weather.BloodRainSystem;
import com.rentevio.mod.world.GroundCorruptionSystem;
import com.rentevio.mod.world.ModStructures;
import com.rentevio.mod.world.VoidZoneManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.ModLoading;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

/** Starts the mod as the loader does and a server with one player; reaches private members the tests pin. */
final class Host {
    final MinecraftServer server;
    final class_3218 world;
    final class_3222 player;
    private static int players;

    Host(Path dir) {
        ModLoading.start(EnvType.SERVER, dir);
        HerobrineConfig fresh = new HerobrineConfig();
        for (Field f : HerobrineConfig.class.getFields()) set(f, HerobrineConfig.get(), get(f, fresh));
        cooldown(0);
        // The mod's world-wide systems keep static state; each test starts them quiet. Structure
        // generation rolls ThreadLocalRandom, so the chunks near spawn count as already handled.
        GroundCorruptionSystem.stopCorruption();
        BloodRainSystem.stopBloodRain();
        ((Map<?, ?>) get(field(VoidZoneManager.class, "activeZones"), null)).clear();
        @SuppressWarnings("unchecked")
        Map<Object, Set<Long>> generated = (Map<Object, Set<Long>>) get(field(ModStructures.class, "generatedChunks"), null);
        for (Object key : List.of(class_1937.field_25179, class_1937.field_25180))
            for (int x = -12; x <= 12; x++)
                for (int z = -12; z <= 12; z++) generated.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet()).add(class_1923.method_8331(x, z));
        server = new MinecraftServer(dir, 1L);
        server.loadWorlds(List.of());
        world = server.method_30002();
        // A player's UUID comes from the name, and the mod's encounter timers outlive a server: each Host's player is new to them.
        player = server.addPlayer("Steve" + ++players);
    }

    static HerobrineConfig cfg() { return HerobrineConfig.get(); }

    void tick(int n) { for (int i = 0; i < n; i++) server.tick(); }

    HerobrineEntity herobrine(double dx, double dz) {
        return HerobrineEntity.summon(world, world.method_8598(net.minecraft.class_2902.class_2903.field_13203,
            new net.minecraft.class_2338((int) Math.floor(player.method_23317() + dx), 0, (int) Math.floor(player.method_23321() + dz))));
    }

    <T extends class_1297> List<T> all(Class<T> type) { return world.method_8390(type, player.method_5829().method_1014(300), e -> true); }

    /** How many blocks of a kind lie within r of a centre. */
    int blocks(net.minecraft.class_2338 c, int r, net.minecraft.class_2248 block) {
        int n = 0;
        for (int x = -r; x <= r; x++) for (int y = -3; y <= 3; y++) for (int z = -r; z <= r; z++)
            if (world.method_8320(c.method_10069(x, y, z)).method_27852(block)) n++;
        return n;
    }

    /** The translation keys of the messages a player got. */
    static List<String> keys(class_1657 p) { return p.messages.stream().map(m -> key(m.text())).toList(); }

    static String key(class_2561 t) { return t instanceof class_5250 m && m.key() != null ? m.key() : t.getString(); }

    static Object call(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try { m.setAccessible(true); return m.invoke(target, args); }
                    catch (ReflectiveOperationException e) { throw new AssertionError(e); }
                }
        throw new AssertionError("no method " + name);
    }

    /** HerobrineEventSystem's shared cooldown. */
    static int cooldown() { return (int) get(field(HerobrineEventSystem.class, "globalCooldown"), null); }
    static void cooldown(int value) { set(field(HerobrineEventSystem.class, "globalCooldown"), null, value); }

    /** A seed for the world's random whose draws, in the order the code makes them, pass the test. */
    static long seed(java.util.function.Predicate<net.minecraft.class_5819> draws) {
        for (long s = 0; ; s++) if (draws.test(net.minecraft.class_5819.method_43049(s))) return s;
    }

    /** A seed whose first double is in (above, atMost] and whose next int below 40 is event. */
    static long seedFor(double above, double atMost, int event) {
        return seed(r -> { double d = r.method_43058(); return d > above && d <= atMost && r.method_43048(40) == event; });
    }

    /** Runs one haunt event: the world's random seeded to pick it, the shared cooldown cleared. */
    void event(class_3222 p, int event, double chance) {
        world.method_8409().method_43052(seedFor(-1, 1, event));
        cooldown(0);
        HerobrineEventSystem.tickPlayer(p, chance);
    }

    static Object read(Object target, String name) { return get(field(target.getClass(), name), target); }
    static void write(Object target, String name, Object value) { set(field(target.getClass(), name), target, value); }

    private static Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass())
            try { Field f = c.getDeclaredField(name); f.setAccessible(true); return f; } catch (NoSuchFieldException ignored) {}
        throw new AssertionError("no field " + name);
    }

    private static Object get(Field f, Object o) { try { return f.get(o); } catch (IllegalAccessException e) { throw new AssertionError(e); } }
    private static void set(Field f, Object o, Object v) { try { f.set(o, v); } catch (IllegalAccessException e) { throw new AssertionError(e); } }

}
