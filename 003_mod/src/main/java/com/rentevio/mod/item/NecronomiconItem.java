/*
 * Implements an item with a ritual on use and a per-tick warning for its holder. Use first checks
 * the user's cooldown for this item and fails while it is active. On the server, it spawns two
 * ShadowCloneEntity minions beside the user and applies two timed effects to other live players
 * nearby. It then plays particles and sounds, starts RITUAL_COOLDOWN, messages the user and
 * damages the stack by 15. The tick hook runs on the server every PROXIMITY_CHECK_INTERVAL ticks
 * of the player's field_6012 counter and searches a box grown by PROXIMITY_RANGE. No instance
 * state is shared; the cooldown is stored on the player.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.entity.ShadowCloneEntity;
import com.rentevio.mod.sound.ModSounds;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/**
 * Necronomicon - casting a ritual summons shadow clones around the caster and applies
 * debuffs to other players within range. Warns the holder when Herobrine is nearby.
 */
public class NecronomiconItem extends class_1792 {

    private static final int RITUAL_COOLDOWN = 600; // 30 seconds
    private static final int PROXIMITY_CHECK_INTERVAL = 40; // Check every 2 seconds
    /**
     * This is the amount the player's box is grown by, so the search covers a box reaching 50
     * blocks past the player on each side, not a sphere.
     */
    private static final double PROXIMITY_RANGE = 50.0;

    public NecronomiconItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // The cooldown check comes before the client check, so both sides return method_22431
        // while the cooldown set below is active.
        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22431(stack);
        }

        if (!world.field_9236 && world instanceof class_3218 serverWorld) {
            // Summon 2 shadow clones from the Necronomicon
            for (int i = 0; i < 2; i++) {
                // Clone 0 goes to the -X side and clone 1 to the +X side, each with jitter in [-1,
                // 1). For example, i = 0 with a random 0.9 gives -3 + 0.8 = -2.2, which the int
                // cast below truncates toward zero to -2.
                double offsetX = (i == 0 ? -3 : 3) + (world.field_9229.method_43058() - 0.5) * 2;
                // This is a value in [-1, 1), so after the int cast it is 0 unless the random
                // value is exactly 0, which gives -1.
                double offsetZ = (world.field_9229.method_43058() - 0.5) * 2;
                class_2338 spawnPos = user.method_24515().method_10069((int) offsetX, 0, (int) offsetZ);

                // method_5883 may give null, and the check below then skips that clone along with
                // its particles.
                ShadowCloneEntity clone = HerobrineMod.SHADOW_CLONE_ENTITY_TYPE.method_5883(serverWorld);
                if (clone != null) {
                    // The clone's Y comes from a class_2902 heightmap lookup for the spawn column,
                    // not from the user's Y, so the clone is placed at that column's top even if
                    // the user is elsewhere vertically.
                    int topY = serverWorld.method_8624(
                            class_2902.class_2903.field_13203,
                            spawnPos.method_10263(), spawnPos.method_10260());
                    // The +0.5 centres the clone in its block column; the fourth argument is a
                    // random value from 0 up to 360.
                    clone.method_5808(spawnPos.method_10263() + 0.5, topY,
                            spawnPos.method_10260() + 0.5, world.method_8409().method_43057() * 360, 0);
                    clone.setLifetimeTicks(1800); // 90 seconds
                    clone.setBossMinion(true);
                    serverWorld.method_8649(clone);

                    serverWorld.method_14199(class_2398.field_11214,
                            spawnPos.method_10263() + 0.5, topY + 1, spawnPos.method_10260() + 0.5,
                            15, 0.3, 0.8, 0.3, 0.1);
                    serverWorld.method_14199(class_2398.field_22246,
                            spawnPos.method_10263() + 0.5, topY + 1, spawnPos.method_10260() + 0.5,
                            10, 0.3, 0.5, 0.3, 0.05);
                }
            }

            // Apply debuffs to other living players within 30 blocks
            List<? extends class_1657> nearbyPlayers = serverWorld.method_18766(otherPlayer ->
                    otherPlayer != user
                    && otherPlayer.method_5805()
                    && otherPlayer.method_24515().method_19771(user.method_24515(), 30.0)
            );

            // The filter above drops the user and players failing method_5805, so only the
            // remaining players get the two 200-tick effects and a particle burst.
            for (class_1657 p : nearbyPlayers) {
                p.method_6092(new class_1293(class_1294.field_38092, 200, 0, false, true, true));
                p.method_6092(new class_1293(class_1294.field_5916, 200, 0, false, true, true));

                serverWorld.method_14199(class_2398.field_11249,
                        p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 10, 0.3, 0.5, 0.3, 0.05);
            }

            // Ritual effects
            serverWorld.method_14199(class_2398.field_11216,
                    user.method_23317(), user.method_23318() + 1.0, user.method_23321(), 50, 3.0, 2.0, 3.0, 0.2);
            serverWorld.method_14199(class_2398.field_22246,
                    user.method_23317(), user.method_23318() + 1.0, user.method_23321(), 40, 2.5, 1.5, 2.5, 0.1);
            serverWorld.method_14199(class_2398.field_11249,
                    user.method_23317(), user.method_23318() + 1.0, user.method_23321(), 25, 2.0, 1.0, 2.0, 0.05);
            serverWorld.method_14199(class_2398.field_11214,
                    user.method_23317(), user.method_23318() + 1.0, user.method_23321(), 20, 1.5, 1.0, 1.5, 0.15);

            serverWorld.method_8396(null, user.method_24515(), ModSounds.CHANT,
                    class_3419.field_15248, 1.5f, 0.3f);
            serverWorld.method_8396(null, user.method_24515(), ModSounds.SCREECH,
                    class_3419.field_15248, 1.0f, 0.5f);

            // The cooldown is set after every server-side ritual, even when both clones came back
            // null.
            user.method_7357().method_7906(this, RITUAL_COOLDOWN);

            user.method_7353(class_2561.method_43471("herobrinemod.message.necro_ritual")
                    .method_27695(class_124.field_1079, class_124.field_1067), true);
            user.method_7353(class_2561.method_43471("herobrinemod.message.clones_summoned")
                    .method_27695(class_124.field_1063, class_124.field_1056), true);

            // Each ritual costs 15 durability; the cast to class_3222 depends on this block
            // running only on the server.
            stack.method_7956(15, serverWorld, (class_3222) user, item -> {});
        }

        // The client and the finished server path both return method_22427, unlike the cooldown
        // path.
        return class_1271.method_22427(stack);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Only a class_1657 holder on the server is checked; any other entity carrying the stack
        // is ignored.
        if (!world.field_9236 && entity instanceof class_1657 player) {
            if (!(world instanceof class_3218 serverWorld)) return;

            try {
                // Periodically check for nearby living Herobrine entities
                if (player.field_6012 % PROXIMITY_CHECK_INTERVAL == 0) {
                    // Entities failing method_5805 are dropped, so an empty list means no sound,
                    // particles or message for this interval.
                    List<HerobrineEntity> nearbyHerobrine = serverWorld.method_8390(
                            HerobrineEntity.class,
                            player.method_5829().method_1014(PROXIMITY_RANGE),
                            class_1309::method_5805
                    );

                    if (!nearbyHerobrine.isEmpty()) {
                        // Warn the player that Herobrine is near
                        serverWorld.method_8396(null, player.method_24515(),
                                ModSounds.HEARTBEAT, class_3419.field_15248, 1.0f, 1.0f);

                        // Dark pulse particles around the player
                        serverWorld.method_14199(class_2398.field_22246,
                                player.method_23317(), player.method_23318() + 1.5, player.method_23321(),
                                10, 0.5, 0.5, 0.5, 0.02);
                        serverWorld.method_14199(class_2398.field_11249,
                                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                                5, 0.3, 0.3, 0.3, 0.01);

                        player.method_7353(class_2561.method_43471("herobrinemod.message.dark_presence")
                                .method_27695(class_124.field_1079, class_124.field_1067), true);
                    }
                }
            } catch (Exception e) {
                // Any exception in the check is logged with only its message and is not rethrown,
                // so it does not leave method_7888.
                HerobrineMod.LOGGER.error("[Herobrine] Error in NecronomiconItem.inventoryTick: {}", e.getMessage());
            }
        }
    }
}
