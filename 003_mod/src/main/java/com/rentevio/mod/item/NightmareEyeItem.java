/*
 * Gives a carried item two server-side behaviours tied to Herobrine entities. Using it searches
 * the whole server world for them and either reports that none exist, or reports the first one's
 * distance with a particle line toward it, a sound, one point of item damage and a cooldown. While
 * the item sits anywhere in a player's inventory, each tick checks for one within 10 blocks and
 * pulses particles and a sound about once a second.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.sound.ModSounds;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/**
 * Nightmare Eye — right-click to reveal Herobrine's location if he exists in the world.
 * Trembles while Herobrine is close by.
 */
public class NightmareEyeItem extends class_1792 {

    public NightmareEyeItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // On the client the use returns success and does nothing else; the server does the search
        // and sends particles, sounds and messages to clients.
        if (world.field_9236) return class_1271.method_22427(stack);

        // Only a server world can search its entities and broadcast particles; any other
        // non-client world falls through to the fail result at the end.
        if (world instanceof class_3218 sw) {
            // Find Herobrine anywhere in the server world
            List<? extends HerobrineEntity> herobrines = sw.method_18198(
                HerobrineMod.HEROBRINE_ENTITY_TYPE, e -> true);

            // With no match the player gets feedback, but the item takes no damage and gets no
            // cooldown, so it can be used again at once.
            if (herobrines.isEmpty()) {
                // Eye opens but sees nothing
                user.method_7353(
                    class_2561.method_43471("herobrinemod.message.eye_empty")
                        .method_27695(class_124.field_1080, class_124.field_1056),
                    true
                );

                sw.method_8396(null, user.method_24515(),
                    ModSounds.WHISPER, class_3419.field_15248, 0.5f, 0.3f);

                // Subtle eye-opening particle
                sw.method_14199(class_2398.field_11251,
                    user.method_23317(), user.method_23318() + 1.5, user.method_23321(),
                    10, 0.3, 0.3, 0.3, 0.02);
                return class_1271.method_22427(stack);
            }

            // Only the first entity in the returned list is reported, in whatever order the world
            // yields them; any others are ignored.
            HerobrineEntity herobrine = herobrines.get(0);
            double distSq = user.method_5858(herobrine);
            // The squared distance is rooted and truncated, e.g. a squared distance of 150.0 gives
            // about 12.25, reported as 12 blocks.
            int distBlocks = (int) Math.sqrt(distSq);

            // Report the distance to Herobrine
            user.method_7353(
                class_2561.method_43471("herobrinemod.message.eye_opens")
                    .method_27695(class_124.field_1079, class_124.field_1067)
                    .method_10852(class_2561.method_43470("Herobrine detected: " + distBlocks + " blocks away")
                        .method_27692(class_124.field_1064)),
                true
            );

            // Particle beam toward Herobrine
            class_243 dir = herobrine.method_19538().method_1020(user.method_19538()).method_1029();
            // One particle group per block along the unit direction, starting at eye height and
            // capped at 30, so a target 100 blocks away still gets only a 30-block line, and one
            // under a block away gets none.
            for (int i = 0; i < Math.min(distBlocks, 30); i++) {
                class_243 pos = user.method_19538()
                    .method_1031(0, user.method_18381(user.method_18376()), 0)
                    .method_1019(dir.method_1021(i));
                sw.method_14199(class_2398.field_11207,
                    pos.field_1352, pos.field_1351, pos.field_1350,
                    3, 0.1, 0.1, 0.1, 0);
            }

            sw.method_14199(class_2398.field_11216,
                user.method_23317(), user.method_23318() + 1.5, user.method_23321(),
                20, 0.3, 0.3, 0.3, 0.05);

            sw.method_8396(null, user.method_24515(),
                ModSounds.SCREECH, class_3419.field_15248, 0.8f, 0.3f);

            // Item takes mild durability damage
            stack.method_7956(1, sw, (class_3222) user,
                item -> {});

            user.method_7357().method_7906(this, 200); // 10-second cooldown
            return class_1271.method_22427(stack);
        }

        return class_1271.method_22430(stack);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Runs every tick for the slot holding the item, but only on the server and only for
        // players.
        if (world.field_9236 || !(entity instanceof class_1657 player)) return;
        if (!(world instanceof class_3218 sw)) return;

        // When Herobrine is within 10 blocks — faint trembling
        try {
            // The predicate compares squared distance with 100.0, i.e. a 10-block radius, so no
            // square root is taken per entity.
            List<? extends HerobrineEntity> nearby = sw.method_18198(
                HerobrineMod.HEROBRINE_ENTITY_TYPE,
                e -> e.method_5858(player) < 100.0
            );
            // field_6012 is the player's age in ticks; modulo 20 lets the pulse fire on one tick
            // in twenty, while the search itself still runs every tick.
            if (!nearby.isEmpty() && player.field_6012 % 20 == 0) {
                sw.method_14199(class_2398.field_22246,
                    player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                    5, 0.3, 0.5, 0.3, 0.02);
                sw.method_8396(null, player.method_24515(),
                    ModSounds.HEARTBEAT, class_3419.field_15248, 0.4f, 0.6f);
            }
        } catch (Exception e) {
            // Only the exception message is logged and the exception is swallowed, so a failure
            // stays inside this tick.
            HerobrineMod.LOGGER.error("[Herobrine] Error in NightmareEyeItem.inventoryTick: {}", e.getMessage());
        }
    }
}
