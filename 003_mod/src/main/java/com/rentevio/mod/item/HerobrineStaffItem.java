/*
 * Implements a staff that fires fireballs on use, adds an area blast to melee hits and hurts
 * hostile mobs while held. On the server, use spawns three fireballs from a point 1.5 blocks ahead
 * of the eyes and spends 5 durability; this class checks no cooldown. method_7873 hits every
 * living entity in a box around the target except the attacker, then runs the normal item hit
 * logic. method_7888 runs its damage scan only for the selected stack, once every 40 ticks.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.sound.ModSounds;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1677;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/**
 * Herobrine Staff — right-click fires a volley of three fireballs in the look direction.
 * Hits damage, blind and weaken everything around the target and make mobs drop their target.
 * While held it periodically hurts nearby hostile mobs.
 */
public class HerobrineStaffItem extends class_1792 {

    public HerobrineStaffItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The client returns success at once; only the server spawns the fireballs.
        if (world.field_9236) return class_1271.method_22427(stack);
        // A world that is neither the client nor a server world passes without effect.
        if (!(world instanceof class_3218 serverWorld)) return class_1271.method_22430(stack);

        // Spawn 3 fireballs in the look direction
        class_243 look = user.method_5828(1.0f);
        // Eye position plus 1.5 blocks along the look vector, shared by all three fireballs.
        class_243 spawnPos = user.method_19538()
            .method_1031(0, user.method_18381(user.method_18376()), 0)
            .method_1019(look.method_1021(1.5));

        for (int i = 0; i < 3; i++) {
            // Each fireball moves along 0.6 times the look vector plus up to 0.05 of random noise
            // per axis, which spreads the three apart.
            var fireball = new class_1677(
                world, spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350,
                new class_243(
                    look.field_1352 * 0.6 + (world.method_8409().method_43058() - 0.5) * 0.1,
                    look.field_1351 * 0.6 + (world.method_8409().method_43058() - 0.5) * 0.1,
                    look.field_1350 * 0.6 + (world.method_8409().method_43058() - 0.5) * 0.1
                )
            );
            serverWorld.method_8649(fireball);
        }

        serverWorld.method_14199(class_2398.field_22246, user.method_23317(), user.method_23320(), user.method_23321(),
                30, 0.5, 0.5, 0.5, 0.1);
        serverWorld.method_8396(null, user.method_24515(), ModSounds.LAUGH, class_3419.field_15248, 0.8f, 0.6f);

        // Each cast costs 5 durability; nothing extra happens when the staff breaks.
        stack.method_7956(5, serverWorld, (class_3222) user, item -> {});
        return class_1271.method_22427(stack);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // Runs only on the server; anywhere else only the base hit runs.
        if (!target.method_37908().field_9236 && target.method_37908() instanceof class_3218 serverWorld) {
            // Damage, blind and weaken everything around the target
            List<class_1309> nearby = serverWorld.method_8390(class_1309.class,
                    target.method_5829().method_1014(8.0),
                    e -> e != attacker && e instanceof class_1309);
            // Everything in an 8-block box except the attacker is hit, including the target itself
            // (its hurt cooldown from the hit is cleared first) and any players. Each takes 12
            // damage, 5 seconds of blindness and 10 seconds of Weakness II.
            target.field_6008 = 0;
            for (class_1309 e : nearby) {
                e.method_5643(e.method_48923().method_48812(attacker), 12.0f);
                e.method_6092(new class_1293(class_1294.field_5919, 100, 0));
                e.method_6092(new class_1293(class_1294.field_5911, 200, 1));
                // Players and other entities that are not mobs skip this step and keep their
                // state.
                if (e instanceof class_1308 m) m.method_5980(null);
            }
            serverWorld.method_14199(class_2398.field_22246, target.method_23317(), target.method_23318() + 1, target.method_23321(),
                    50, 2.0, 2.0, 2.0, 0.1);
            serverWorld.method_14199(class_2398.field_11249, target.method_23317(), target.method_23318() + 1, target.method_23321(),
                    30, 1.5, 1.5, 1.5, 0.05);
            // A null player argument plays the sound for all nearby players at the target's block
            // position.
            serverWorld.method_8396(null, target.method_24515(), ModSounds.VANISH, class_3419.field_15248, 1.5f, 0.4f);
        }
        // The normal item hit logic runs after the blast.
        return super.method_7873(stack, target, attacker);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        if (world.field_9236 || !(entity instanceof class_1657 player)) return;
        // Exits early unless the staff is selected and the player's age is a multiple of 40 ticks
        // (two seconds), so the scan below runs once per period.
        if (!selected || player.field_6012 % 40 != 0) return;
        try {
            // Hurt nearby hostile mobs while held
            List<class_1309> nearby = world.method_8390(class_1309.class,
                    player.method_5829().method_1014(6.0), e -> e instanceof class_1588 && e != player);
            // Each hostile mob in a box 6 blocks around the player takes 3 magic damage with no
            // attacker.
            for (class_1309 e : nearby) {
                e.method_5643(e.method_48923().method_48831(), 3.0f);
            }
        } catch (Exception e) {
            // Exceptions are logged by message and swallowed, so the next period scans again.
            HerobrineMod.LOGGER.error("[Herobrine] Error in HerobrineStaffItem.inventoryTick: {}", e.getMessage());
        }
    }
}
