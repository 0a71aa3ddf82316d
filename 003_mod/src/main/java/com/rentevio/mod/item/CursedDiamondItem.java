/*
 * Defines an item with an active area blast and passive effects for whoever carries it.
 * method_7836 stops early while the item's cooldown is active or when field_9236 is set.
 * Otherwise, on a class_3218 world, it damages each live class_1588 near the user, heals the user
 * by a share of that damage, applies buffs, plays particles and sounds, wears the stack by one
 * point and starts the cooldown. method_7888 uses the holder's field_6012 counter as a clock,
 * spacing its effects at intervals of 200, 60, 20 and 10.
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
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3419;

public class CursedDiamondItem extends class_1792 {
    /**
     * Set by method_7906 after each blast and checked through method_7904 at the start of the next
     * use.
     */
    private static final int VOID_BLAST_COOLDOWN = 300; // 15 seconds

    public CursedDiamondItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Checked before anything else, so a use during cooldown returns the method_22431 result
        // with no effects at all.
        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22431(user.method_5998(hand));
        }

        class_1799 stack = user.method_5998(hand);

        // With field_9236 set, the method only returns method_22427 and leaves every effect to the
        // class_3218 branch below.
        if (world.field_9236) {
            return class_1271.method_22427(stack);
        }

        if (world instanceof class_3218 serverWorld) {
            // The search area is the user's box widened by method_1014 with this radius, and the
            // predicate keeps only live class_1588 instances other than the user.
            double radius = 20.0;
            // Stays 0 when no target matches, which skips the heal below.
            float totalDamageAbsorbed = 0;

            // Devastating void blast — massive damage + effects
            for (class_1309 target : serverWorld.method_8390(class_1309.class,
                    user.method_5829().method_1014(radius),
                    e -> e instanceof class_1588 && e.method_5805() && e != user)) {
                // Damage is picked by type, most specific first: a HerobrineEntity takes 40, a
                // ShadowCloneEntity 25 and any other match 15.
                float dmg = target instanceof HerobrineEntity ? 40.0f :
                        target instanceof ShadowCloneEntity ? 25.0f : 15.0f;
                target.method_5643(target.method_48923().method_48831(), dmg);
                target.method_6092(new class_1293(class_1294.field_5920, 100, 1)); // wither II
                target.method_6092(new class_1293(class_1294.field_5909, 60, 2));  // slowness III
                // Adds 15% of the damage passed in, not what the target actually lost; one
                // HerobrineEntity and two other targets give 40 * 0.15 + 2 * 15 * 0.15 = 6 + 4.5 =
                // 10.5.
                totalDamageAbsorbed += dmg * 0.15f;
            }

            // User gains health absorbed from the blast
            if (totalDamageAbsorbed > 0) {
                // Capped at 20, so seven plain targets (7 * 2.25 = 15.75) heal in full, while five
                // HerobrineEntity targets (5 * 6 = 30) still heal only 20.
                user.method_6025(Math.min(totalDamageAbsorbed, 20.0f));
            }

            // Powerful buffs
            user.method_6092(new class_1293(class_1294.field_5898, 600, 3));  // absorption IV
            user.method_6092(new class_1293(class_1294.field_5924, 200, 1));  // regeneration II
            user.method_6092(new class_1293(class_1294.field_5910, 300, 1));  // strength II

            // Epic void particle storm
            serverWorld.method_14199(class_2398.field_11216, user.method_23317(), user.method_23318() + 1, user.method_23321(), 100, 5, 3, 5, 0.2);
            serverWorld.method_14199(class_2398.field_22246, user.method_23317(), user.method_23318() + 1, user.method_23321(), 60, 4, 2, 4, 0.15);
            serverWorld.method_14199(class_2398.field_11207, user.method_23317(), user.method_23318() + 1.5, user.method_23321(), 40, 3, 2, 3, 0.1);
            serverWorld.method_14199(class_2398.field_11221, user.method_23317(), user.method_23318() + 1, user.method_23321(), 3, 2, 1, 2, 0);
            // Ring of particles around user
            for (int i = 0; i < 360; i += 8) {
                double angle = Math.toRadians(i);
                double px = user.method_23317() + Math.cos(angle) * 8;
                double pz = user.method_23321() + Math.sin(angle) * 8;
                serverWorld.method_14199(class_2398.field_11214, px, user.method_23318() + 0.5, pz, 3, 0.2, 1.0, 0.2, 0);
            }

            // Sounds
            serverWorld.method_8396(null, user.method_24515(), ModSounds.SCREECH,
                    class_3419.field_15248, 1.5f, 0.3f);
            serverWorld.method_8396(null, user.method_24515(), ModSounds.VANISH,
                    class_3419.field_15248, 1.0f, 0.5f);
            serverWorld.method_8396(null, user.method_24515(), ModSounds.VOID_RUMBLE,
                    class_3419.field_15251, 1.5f, 0.4f);

            // Damage durability
            if (stack.method_7919() < stack.method_7936()) {
                stack.method_7974(stack.method_7919() + 1);
            }

            // Set only after a completed blast, so the early returns above never start a cooldown.
            user.method_7357().method_7906(this, VOID_BLAST_COOLDOWN);

            user.method_7353(class_2561.method_43471("herobrinemod.message.diamond_power")
                    .method_27695(class_124.field_1064, class_124.field_1067), true);

            return class_1271.method_22427(stack);
        }

        // Reached only when field_9236 is clear but the world is not a class_3218; no effects
        // happen.
        return class_1271.method_22430(stack);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Passive effects need a class_1657 holder on a world without field_9236; any other entity
        // gets nothing.
        if (world.field_9236 || !(entity instanceof class_1657 player)) {
            return;
        }

        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }

        // The fire resistance step below runs on every call, so the 220-long effect is reapplied
        // on each tick the item is carried; any exception in this block is caught and logged
        // rather than passed on.
        try {
            // Passive: fire resistance while in inventory
            player.method_6092(new class_1293(class_1294.field_5918, 220, 0, false, false, true));

            // Periodic absorption
            if (player.field_6012 % 200 == 0) {
                // Runs only when field_6012 is a multiple of 200, such as 0, 200 or 400; the
                // effect's length of 400 is twice that interval.
                player.method_6092(new class_1293(class_1294.field_5898, 400, 0, false, true, true));
            }

            // Shadow clone awareness
            if (player.field_6012 % 60 == 0) {
                // Runs when field_6012 is a multiple of 60 and keeps SHADOW_CLONE_ENTITY_TYPE
                // entities whose method_5858 value to the player is under 900, which is 30
                // squared.
                List<? extends ShadowCloneEntity> clones = serverWorld.method_18198(
                        HerobrineMod.SHADOW_CLONE_ENTITY_TYPE,
                        clone -> clone.method_5858(player) < 900);
                // One particle puff and one quiet WHISPER play, however many clones matched.
                if (!clones.isEmpty()) {
                    serverWorld.method_14199(class_2398.field_22246,
                            player.method_23317(), player.method_23318() + 1, player.method_23321(),
                            8, 0.3, 0.3, 0.3, 0.02);
                    serverWorld.method_8396(null, player.method_24515(), ModSounds.WHISPER,
                            class_3419.field_15248, 0.3f, 0.5f);
                }
            }

            // Herobrine proximity warning
            if (player.field_6012 % 20 == 0) {
                // Checked more often, at multiples of 20, against HEROBRINE_ENTITY_TYPE entities
                // with a method_5858 value below 400, which is 20 squared.
                List<? extends HerobrineEntity> herobrines = serverWorld.method_18198(
                        HerobrineMod.HEROBRINE_ENTITY_TYPE,
                        h -> h.method_5858(player) < 400);
                // For random values between 0 and 1, the particle lands up to 0.25 to either side
                // of the player and between 1 and 1.5 above the player's position.
                if (!herobrines.isEmpty()) {
                    // A count of 0 sends one particle moving at (0, 0.03, 0) times the speed 1.
                    serverWorld.method_14199(class_2398.field_11207,
                            player.method_23317() + (world.method_8409().method_43058() - 0.5) * 0.5,
                            player.method_23318() + 1 + world.method_8409().method_43058() * 0.5,
                            player.method_23321() + (world.method_8409().method_43058() - 0.5) * 0.5,
                            0, 0, 0.03, 0, 1.0);
                }
            }

            // Needs no nearby entity: at every multiple of 10 one rising particle appears up to 2
            // above the player and up to 0.2 to either side.
            if (player.field_6012 % 10 == 0) {
                serverWorld.method_14199(class_2398.field_11215,
                        player.method_23317() + (world.method_8409().method_43058() - 0.5) * 0.4,
                        player.method_23318() + world.method_8409().method_43058() * 2.0,
                        player.method_23321() + (world.method_8409().method_43058() - 0.5) * 0.4,
                        0, 0, 0.01, 0, 1.0);
            }
        } catch (Exception e) {
            // Only the exception's message is logged, not its stack trace.
            HerobrineMod.LOGGER.error("[Herobrine] Error in CursedDiamondItem.inventoryTick: {}", e.getMessage());
        }
    }
}
