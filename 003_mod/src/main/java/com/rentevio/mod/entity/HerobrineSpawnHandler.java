/*
 * Runs random Herobrine encounters from the server tick. Each tick it first advances every
 * player's haunt. Then, if encounters are enabled, it checks each player's timer; a due timer is
 * pushed one interval ahead and encounterChance is rolled. Haunted or protected players are
 * skipped, as are worlds that already hold a Herobrine. A passing roll tries up to 12 random
 * surface spots in the configured distance ring that are dark enough and in front of the player,
 * and summons at the first that qualifies.
 */
package com.rentevio.mod.entity;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.config.HerobrineConfig;
import com.rentevio.mod.item.AmuletItem;
import com.rentevio.mod.item.HerobrineArmorItem;
import com.rentevio.mod.world.ModAdvancementTriggers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

public class HerobrineSpawnHandler {
    /**
     * Holds the absolute world time of each player's next roll, keyed by UUID. The map lives in
     * memory only.
     */
    private final Map<UUID, Long> nextSpawnAttempt = new HashMap<>();

    public void onServerTick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            // Haunt ticking runs before the encounters check, so haunts continue even with random
            // encounters off. It runs for every player, as tickPlayer also ends expired haunts.
            HerobrineHauntState.tickPlayer(player, HerobrineConfig.get().hauntEventChance);
        }

        HerobrineConfig cfg = HerobrineConfig.get();
        if (!cfg.enableRandomEncounters) return;

        for (class_3222 player : server.method_3760().method_14571()) {
            class_3218 world = player.method_51469();
            long now = world.method_8510();

            // The world's id, for example minecraft:the_end, is checked against the
            // comma-separated list in the config.
            if (cfg.isDimensionDisabled(world.method_27983().method_29177().toString())) continue;
            if (!cfg.spawnDuringDay) {
                // Without daytime spawning, rolls happen only in 12000–23999 of each 24000-tick
                // day. During the day the timer keeps being pushed one full interval ahead, so
                // with 240 seconds the first roll comes 4800 ticks after dusk.
                long dayTime = world.method_8532() % 24000;
                if (dayTime < 12000 || dayTime >= 24000) {
                    nextSpawnAttempt.put(player.method_5667(), now + cfg.encounterIntervalSeconds * 20L);
                    continue;
                }
            }

            Long next = nextSpawnAttempt.get(player.method_5667());
            // The first time a player is seen, the handler only schedules, so the first roll waits
            // a full interval.
            if (next == null) {
                next = now + cfg.encounterIntervalSeconds * 20L;
                nextSpawnAttempt.put(player.method_5667(), next);
                continue;
            }
            if (now < next) continue;

            // The timer is rescheduled before the roll and the later checks, so a failed or
            // skipped attempt still waits a full interval.
            nextSpawnAttempt.put(player.method_5667(), now + cfg.encounterIntervalSeconds * 20L);

            // The roll passes when the random draw is at most encounterChance. With 0.35, that is
            // about one roll in three.
            if (world.method_8409().method_43058() > cfg.encounterChance) continue;
            if (HerobrineHauntState.isHaunted(player)) continue;
            if (isProtected(player)) continue;

            // Any Herobrine in the player's world blocks encounters for every player in that
            // world.
            boolean alreadyPresent = !world.method_18198(HerobrineMod.HEROBRINE_ENTITY_TYPE, e -> true).isEmpty();
            if (alreadyPresent) continue;

            trySpawnNear(player, world, cfg);
        }
    }

    public void onWorldLoad(class_3218 world) {
    }

    public void onPlayerChangeWorld(class_3222 player, class_3218 origin, class_3218 destination) {
        // The timer is based on the destination world's time, because it is compared with the
        // current world's time. This gives a full interval before the next roll.
        nextSpawnAttempt.put(player.method_5667(), destination.method_8510() + HerobrineConfig.get().encounterIntervalSeconds * 20L);
    }

    private void trySpawnNear(class_3222 player, class_3218 world, HerobrineConfig cfg) {
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = world.method_8409().method_43058() * Math.PI * 2;
            // The distance is spread between min and max. With 16 and 48, the spot lies 16 to 48
            // blocks away horizontally.
            double dist = cfg.minSpawnDistance + world.method_8409().method_43058() * (cfg.maxSpawnDistance - cfg.minSpawnDistance);
            int x = class_3532.method_15357(player.method_23317() + Math.cos(angle) * dist);
            int z = class_3532.method_15357(player.method_23321() + Math.sin(angle) * dist);

            // The heightmap top of the column puts the candidate on the surface at x, z.
            int topY = world.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 pos = new class_2338(x, topY, z);

            if (!isAcceptableSpawn(world, pos, cfg)) continue;
            if (!isInView(player, pos)) continue;

            HerobrineEntity e = HerobrineEntity.summon(world, pos);
            if (e != null && cfg.nightmareMode) {
                e.setNightmare(true);
            }
            ModAdvancementTriggers.triggerSawHerobrine(player);
            // At most one summon happens per roll. If all 12 spots fail, nothing happens until the
            // next interval.
            return;
        }
    }

    private boolean isAcceptableSpawn(class_3218 world, class_2338 pos, HerobrineConfig cfg) {
        class_2338 ground = pos.method_10074();
        if (!world.method_8320(ground).method_26206(world, ground, class_2350.field_11036)) return false;
        if (!world.method_8320(pos).method_26215()) return false;
        if (!world.method_8320(pos.method_10084()).method_26215()) return false;
        int blockLight = world.method_8314(class_1944.field_9282, pos);
        // Sky light is reduced by method_8594 first. The brighter of the two must not exceed
        // maxLightLevel. For example, block light 3 with reduced sky light 2 passes at the default
        // of 4.
        int skyLight = world.method_8314(class_1944.field_9284, pos) - world.method_8594();
        return Math.max(blockLight, skyLight) <= cfg.maxLightLevel;
    }

    private boolean isInView(class_3222 player, class_2338 pos) {
        class_243 look = player.method_5828(1.0f);
        class_243 to = new class_243(pos.method_10263() - player.method_23317(),
                pos.method_10264() - player.method_23320(),
                pos.method_10260() - player.method_23321()).method_1029();
        // A positive dot product means the spot is within 90 degrees of where the player is
        // looking. Blocks in between are not checked.
        return look.method_1026(to) > 0;
    }

    private static boolean isProtected(class_3222 player) {
        if (HerobrineArmorItem.hasFullSet(player)) return true;
        // A full armour set, or an amulet in any inventory slot, prevents encounters.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            if (player.method_31548().method_5438(i).method_7909() instanceof AmuletItem) return true;
        }
        return false;
    }

    /**
     * Takes an absolute world time in ticks and replaces any scheduled roll for the player.
     */
    public void resetTimer(UUID playerId, long newTime) {
        nextSpawnAttempt.put(playerId, newTime);
    }
}
