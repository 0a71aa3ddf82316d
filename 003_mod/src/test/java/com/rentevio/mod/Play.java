/*
 * Gives tests one server world and one player to act on. The constructor starts mod loading for
 * the server environment in the given directory, then builds the server, loads its worlds and adds
 * the player. The helpers all work on that shared world and player: hand items go through
 * class_1268.field_5808, ticks advance only this world, and the counters read what the world and
 * player have recorded.
 */
package com.rentevio.mod;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.ModLoading;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2394;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

/** A started mod with one server and a player at (0.5, 64, 0.5) in the overworld, ticked world by world. */
final class Play {
    final MinecraftServer server;
    final class_3218 world;
    final class_3222 player;

    Play(Path dir) {
        ModLoading.start(EnvType.SERVER, dir);
        server = new MinecraftServer(dir, 7L);
        server.loadWorlds(List.of());
        world = server.method_30002();
        player = server.addPlayer("Steve");
    }

    class_1799 hold(class_1792 item) {
        class_1799 s = new class_1799(item);
        player.method_6122(class_1268.field_5808, s);
        // Returns the very stack placed in the hand, so a test can inspect it after a use changes
        // it.
        return s;
    }

    /** Uses the held item, then ticks the world n times. */
    net.minecraft.class_1269 use(int ticks) {
        // The use result is captured before ticking, so it reflects the use itself and not what
        // the following ticks do.
        net.minecraft.class_1269 r = player.useItem(class_1268.field_5808);
        tick(ticks);
        return r;
    }

    net.minecraft.class_1269 useBlock(class_2338 pos) { return player.useBlock(class_1268.field_5808, pos, class_2350.field_11036); }

    void tick(int n) { for (int i = 0; i < n; i++) world.tick(); }

    <T extends class_1297> T spawn(class_1299<T> type, double dx, double dz) {
        // Places the entity at the player's x plus dx and z plus dz, at a fixed y of 64 with zero
        // rotation. With the player at (0.5, 64, 0.5), dx = 3 and dz = -2 give (3.5, 64, -1.5).
        T e = type.method_5883(world);
        e.method_5808(player.method_23317() + dx, 64, player.method_23321() + dz, 0, 0);
        world.method_8649(e);
        return e;
    }

    void set(class_2338 pos, net.minecraft.class_2248 block) { world.method_8501(pos, block.method_9564()); }
    class_2680 at(class_2338 pos) { return world.method_8320(pos); }

    boolean said(String key) {
        // Only messages whose text is a class_5250 with exactly this key count, so a message with
        // some other text type never matches.
        return player.messages.stream().anyMatch(m -> m.text() instanceof class_5250 t && key.equals(t.key()));
    }

    /**
     * Matches by identity: an entry counts only when its sound is the same object as the one
     * given, not one equal by value.
     */
    long sounds(class_3414 sound) { return world.sounds.stream().filter(s -> s.sound() == sound).count(); }
    long particles(class_2394 effect) { return world.particles.stream().filter(p -> p.effect() == effect).count(); }
}
