package com.rentevio.mod.entity;

import com.rentevio.mod.config.HerobrineConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.ModLoading;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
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

    Host(Path dir) {
        ModLoading.start(EnvType.SERVER, dir);
        HerobrineConfig fresh = new HerobrineConfig();
        for (Field f : HerobrineConfig.class.getFields()) set(f, HerobrineConfig.get(), get(f, fresh));
        set(field(HerobrineEventSystem.class, "globalCooldown"), null, 0);
        server = new MinecraftServer(dir, 1L);
        server.loadWorlds(List.of());
        world = server.method_30002();
        player = server.addPlayer("Steve");
    }

    static HerobrineConfig cfg() { return HerobrineConfig.get(); }

    void tick(int n) { for (int i = 0; i < n; i++) server.tick(); }

    HerobrineEntity herobrine(double dx, double dz) {
        return HerobrineEntity.summon(world, world.method_8598(net.minecraft.class_2902.class_2903.field_13203,
            new net.minecraft.class_2338((int) Math.floor(player.method_23317() + dx), 0, (int) Math.floor(player.method_23321() + dz))));
    }

    <T extends class_1297> List<T> all(Class<T> type) { return world.method_8390(type, player.method_5829().method_1014(300), e -> true); }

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
