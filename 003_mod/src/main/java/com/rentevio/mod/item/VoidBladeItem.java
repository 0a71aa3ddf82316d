package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.sound.ModSounds;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Void Blade — The Shadow Dagger.
 *
 * On hit, deals extra damage to the target. If the target dies, the player is
 * healed and teleported onto the surface at the target's location.
 *
 * Using the blade dashes the player forward and strikes nearby mobs at the
 * destination (100-tick cooldown).
 */
public class VoidBladeItem extends class_1829 {

    /**
     * Counted in ticks: 100 ticks at 20 ticks per second is the 5 seconds noted here. It is set
     * only after a server-side strike succeeds.
     */
    private static final int VOID_STRIKE_COOLDOWN = 100; // 5 seconds per activation

    public VoidBladeItem(class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // Everything below runs on the server world only. On the client this method just falls
        // through to the normal sword hit.
        if (attacker.method_37908() instanceof class_3218 world) {
            // Extra damage on top of the normal sword hit, once its hurt cooldown is cleared
            target.field_6008 = 0;
            target.method_5643(target.method_48923().method_48831(), 15.0f);

            // Shadow impact particles at target position
            world.method_14199(class_2398.field_11216,
                target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                15, 0.5, 0.5, 0.5, 0.05);
            world.method_14199(class_2398.field_11214,
                target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                10, 0.3, 0.5, 0.3, 0.1);

            // Void Step: teleport to the fallen target
            if (!target.method_5805() && attacker instanceof class_1657 player) {
                // Heal the player slightly on kill
                player.method_6025(5.0f);

                // The dead target's position is read before the player moves, so the player lands
                // where the target fell.
                double tx = target.method_23317();
                double tz = target.method_23321();
                // Only X and Z are kept. Y comes from the surface height of the floored column, so
                // tx = -3.2 uses column -4, not the -3 a plain cast would give.
                int surfaceY = world.method_8624(
                    class_2902.class_2903.field_13203,
                    (int) Math.floor(tx), (int) Math.floor(tz));

                // Departure particles at original position
                world.method_14199(class_2398.field_11214,
                    player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                    20, 0.5, 1.0, 0.5, 0.2);

                // Teleport to corpse location
                player.method_5859(tx, surfaceY, tz);

                // Arrival particles
                world.method_14199(class_2398.field_11216,
                    tx, surfaceY + 1.0, tz,
                    25, 0.5, 1.0, 0.5, 0.1);

                // This runs after the teleport, so the sound plays at the player's new position.
                world.method_8396(null, player.method_24515(),
                    class_3417.field_14879,
                    class_3419.field_15248, 0.8f, 0.5f);

                player.method_7353(
                    class_2561.method_43471("herobrinemod.message.void_step")
                        .method_27695(class_124.field_1064, class_124.field_1056),
                    true
                );
            } else {
                // On a normal hit (target survived), a shadow wave effect
                world.method_8396(null, target.method_24515(),
                    ModSounds.VOID_RUMBLE,
                    class_3419.field_15248, 0.5f, 0.8f);
            }
        }

        // The parent result is still returned, so the normal sword hit handling runs after the
        // extra damage.
        return super.method_7873(stack, target, attacker);
    }

    /**
     * Void Strike active ability: teleport 20 blocks along the player's look
     * direction onto the surface, then damage all mobs around the destination.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // While the cooldown is active, nothing happens and the stack is handed back unchanged.
        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22431(stack);
        }

        // Only the server moves the player. The client skips this block and still returns the
        // result at the end.
        if (!world.field_9236 && world instanceof class_3218 server) {
            class_243 look = user.method_5828(1.0f);
            double dashDist = 20.0;
            // The destination is the position plus the look vector times 20. For example, look
            // (0.6, 0, 0.8) from (0, 64, 0) gives (12, 64, 16).
            double tx = user.method_23317() + look.field_1352 * dashDist;
            double tz = user.method_23321() + look.field_1350 * dashDist;

            // The height is replaced by the surface of the destination column. Looking steeply up
            // or down shortens the horizontal dash, and looking straight down lands on the surface
            // at the current column.
            int surfaceY = server.method_8624(
                class_2902.class_2903.field_13203,
                (int) Math.floor(tx), (int) Math.floor(tz));

            // Dash particle trail from player
            server.method_14199(class_2398.field_11214,
                user.method_23317(), user.method_23318() + 1.0, user.method_23321(),
                30, 0.5, 1.0, 0.5, 0.2);
            server.method_14199(class_2398.field_11216,
                user.method_23317(), user.method_23318() + 1.0, user.method_23321(),
                20, 0.3, 0.8, 0.3, 0.1);

            // Teleport player to the dash destination
            user.method_5859(tx, surfaceY, tz);

            // Damage all mobs within 6 blocks of the new position
            List<class_1309> hit = server.method_8390(
                class_1309.class,
                user.method_5829().method_1014(6.0),
                e -> e != user && e.method_5805() && e instanceof class_1308
            );
            // The search box is built after the teleport, so it surrounds the destination. It
            // grows by 6 on every axis, which makes it a box, not a sphere. The user and dead
            // entities are left out.
            for (class_1309 entity : hit) {
                entity.method_5643(entity.method_48923().method_48831(), 20.0f);
                // 200 ticks is 10 seconds, at amplifier 0.
                entity.method_6092(new class_1293(
                    class_1294.field_38092, 200, 0, false, true, true));
            }

            // Void eruption at destination
            server.method_14199(class_2398.field_11216,
                tx, surfaceY + 1.0, tz, 35, 2.0, 1.5, 2.0, 0.15);
            server.method_14199(class_2398.field_11214,
                tx, surfaceY + 1.0, tz, 20, 0.5, 1.0, 0.5, 0.1);

            server.method_8396(null, user.method_24515(),
                ModSounds.VOID_RUMBLE, class_3419.field_15248, 1.0f, 0.4f);
            server.method_8396(null, user.method_24515(),
                class_3417.field_14879,
                class_3419.field_15248, 0.6f, 0.4f);

            // The cooldown is only started here, so a use that does not reach the server branch
            // costs no cooldown.
            user.method_7357().method_7906(this, VOID_STRIKE_COOLDOWN);
            user.method_7353(
                class_2561.method_43471("herobrinemod.message.void_strike")
                    .method_27695(class_124.field_1064, class_124.field_1067),
                true
            );

            // Hit mainhand durability
            stack.method_7956(2, server, (class_3222) user,
                item -> {});
        }

        return class_1271.method_22427(stack);
    }

    /**
     * Passive void aura: while the blade is selected, keep a status effect on
     * the holder and spawn ambient particles around them.
     */
    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Runs only for the selected slot and only on the server.
        if (!selected || world.field_9236) return;
        if (!(entity instanceof class_1657 player)) return;

        // The 400-tick effect is reapplied every tick, so it never runs out while the blade is
        // held. After the player deselects it, the effect lasts up to 20 more seconds.
        try {
            // Status effect on the holder, refreshed every tick
            player.method_6092(new class_1293(
                class_1294.field_5925, 400, 0, false, false, true));

            // Ambient particles around the blade holder every 10 ticks
            if (player.field_6012 % 10 == 0 && world instanceof class_3218 sw) {
                // Offsets are random: within ±0.5 horizontally and 0–2 blocks up.
                sw.method_14199(class_2398.field_11214,
                    player.method_23317() + (world.field_9229.method_43058() - 0.5) * 1.0,
                    player.method_23318() + world.field_9229.method_43058() * 2.0,
                    player.method_23321() + (world.field_9229.method_43058() - 0.5) * 1.0,
                    1, 0.05, 0.05, 0.05, 0.02);
            }

            // Additional particles around the player every 40 ticks
            if (player.field_6012 % 40 == 0 && world instanceof class_3218 sw) {
                // 40 is a multiple of 10, so on these ticks both particle bursts fire.
                sw.method_14199(class_2398.field_11216,
                    player.method_23317() + (world.field_9229.method_43058() - 0.5) * 0.6,
                    player.method_23318() + world.field_9229.method_43058() * 1.5,
                    player.method_23321() + (world.field_9229.method_43058() - 0.5) * 0.6,
                    1, 0.02, 0.02, 0.02, 0.0);
            }
        } catch (Exception e) {
            // Only the message is logged and the exception is swallowed, so one failing tick does
            // not stop later ticks.
            HerobrineMod.LOGGER.error("[Herobrine] Error in VoidBladeItem.inventoryTick: {}", e.getMessage());
        }
    }
}
