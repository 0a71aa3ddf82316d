/*
 * Keeps a haunt record for each player as saved data that is fetched through the server, so every
 * player shares one instance whichever world they are in. For each player UUID it stores the world
 * time the haunt ends, a nightmare flag, and the time of the next haunt event. Only the first two
 * are written to NBT, and the event time is rebuilt by tickPlayer after a reload. beginHaunt and
 * beginNightmare start or replace a haunt, and tickPlayer fires events and removes haunts that
 * have run out. Every change ends with method_80.
 */
package com.rentevio.mod.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public class HerobrineHauntState extends class_18 {
    private static final String KEY = "herobrine_haunt";
    /**
     * The haunt is active while the player's world time is below this value.
     */
    private final Map<UUID, Long> hauntUntil = new HashMap<>();
    /**
     * This map is not written to NBT. tickPlayer fills in a missing entry as now + 100.
     */
    private final Map<UUID, Long> nextEventAt = new HashMap<>();
    private final Map<UUID, Boolean> nightmareMode = new HashMap<>();

    public static HerobrineHauntState get(MinecraftServer server) {
        // Creates a fresh state when nothing is stored under KEY, and otherwise rebuilds one
        // through fromNbt.
        return server.method_30002().method_17983()
            .method_17924(new class_18.class_8645<HerobrineHauntState>(HerobrineHauntState::new, HerobrineHauntState::fromNbt, null), KEY);
    }

    private static HerobrineHauntState fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        HerobrineHauntState s = new HerobrineHauntState();
        // Keys are a prefix plus a UUID: u_<uuid> holds the end time and n_<uuid> the nightmare
        // flag. A key whose suffix is not a valid UUID is skipped.
        for (String key : nbt.method_10541()) {
            if (key.startsWith("u_")) {
                try {
                    UUID id = UUID.fromString(key.substring(2));
                    s.hauntUntil.put(id, nbt.method_10537(key));
                } catch (Exception ignored) {
                }
            }
            if (key.startsWith("n_")) {
                try {
                    UUID id = UUID.fromString(key.substring(2));
                    s.nightmareMode.put(id, nbt.method_10577(key));
                } catch (Exception ignored) {
                }
            }
        }
        return s;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        // Writes the same prefixed keys that fromNbt reads. nextEventAt is left out.
        hauntUntil.forEach((id, ts) -> nbt.method_10544("u_" + id.toString(), ts));
        nightmareMode.forEach((id, nm) -> nbt.method_10556("n_" + id.toString(), nm));
        return nbt;
    }

    public static void beginHaunt(class_1657 player, long durationTicks) {
        HerobrineHauntState s = get(player.method_5682());
        class_3218 sw = (class_3218) player.method_37908();
        // Times are absolute and taken from the player's current world. For example, a start at
        // time 1000 with 12000 ticks ends the haunt at 13000, with the first event due at 1100.
        long until = sw.method_8510() + durationTicks;
        s.hauntUntil.put(player.method_5667(), until);
        // A normal haunt clears any earlier nightmare flag for this player.
        s.nightmareMode.put(player.method_5667(), false);
        s.nextEventAt.put(player.method_5667(), sw.method_8510() + 100);
        s.method_80();
    }

    public static void beginNightmare(class_1657 player, long durationTicks) {
        HerobrineHauntState s = get(player.method_5682());
        class_3218 sw = (class_3218) player.method_37908();
        long until = sw.method_8510() + durationTicks;
        s.hauntUntil.put(player.method_5667(), until);
        s.nightmareMode.put(player.method_5667(), true);
        // A nightmare schedules its first event after 60 ticks instead of 100.
        s.nextEventAt.put(player.method_5667(), sw.method_8510() + 60);
        s.method_80();
        player.method_7353(class_2561.method_43471("herobrinemod.haunt.scare").method_27692(class_124.field_1079), true);
        player.method_6092(new class_1293(class_1294.field_38092, 200, 0, false, true, true));
    }

    public static void clearHaunt(class_1657 player) {
        HerobrineHauntState s = get(player.method_5682());
        s.hauntUntil.remove(player.method_5667());
        s.nightmareMode.remove(player.method_5667());
        s.nextEventAt.remove(player.method_5667());
        s.method_80();
    }

    public static boolean isHaunted(class_1657 player) {
        HerobrineHauntState s = get(player.method_5682());
        Long until = s.hauntUntil.get(player.method_5667());
        // An entry that has run out but is still stored reads as not haunted. tickPlayer removes
        // such entries.
        return until != null && ((class_3218) player.method_37908()).method_8510() < until;
    }

    public static boolean isNightmare(class_1657 player) {
        if (!isHaunted(player)) return false;
        HerobrineHauntState s = get(player.method_5682());
        return Boolean.TRUE.equals(s.nightmareMode.get(player.method_5667()));
    }

    public static void tickPlayer(class_3222 player, double chance) {
        HerobrineHauntState s = get(player.method_5682());
        class_3218 sw = player.method_51469();
        long now = sw.method_8510();
        Long until = s.hauntUntil.get(player.method_5667());
        // When the haunt has ended, all three entries are removed and the player gets one message.
        // When there is no entry at all, nothing happens.
        if (until == null || now >= until) {
            if (until != null) {
                s.hauntUntil.remove(player.method_5667());
                s.nightmareMode.remove(player.method_5667());
                s.nextEventAt.remove(player.method_5667());
                s.method_80();
                player.method_7353(class_2561.method_43471("herobrinemod.message.haunt_ends")
                    .method_27695(class_124.field_1080, class_124.field_1056), true);
            }
            return;
        }
        Long next = s.nextEventAt.get(player.method_5667());
        if (next == null) {
            next = now + 100;
            s.nextEventAt.put(player.method_5667(), next);
        }
        if (now < next) return;
        double eventChance = chance;
        // A nightmare triples the chance passed to the event system. For example, 0.02 becomes
        // 0.06.
        if (Boolean.TRUE.equals(s.nightmareMode.get(player.method_5667()))) eventChance *= 3.0;
        HerobrineEventSystem.tickPlayer(player, eventChance);
        // The next event is due 200 ticks later plus a random amount bounded by 400. It is
        // rescheduled whether or not the event system acted.
        s.nextEventAt.put(player.method_5667(), now + 200 + player.method_37908().method_8409().method_43048(400));
        s.method_80();
    }
}
