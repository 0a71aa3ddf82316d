/*
 * Extends the bow item with custom firing, melee and held effects. Right-click only starts the
 * draw. Releasing it is handled by method_7840 on the server, which turns the ticks held into a
 * power from 0 to 1 and spawns one or three arrows with 4 extra damage. method_7853 reports the
 * bow use action so the draw animation plays. Melee hits debuff the target and damage mobs around
 * it, and while the bow is selected it hurts and withers hostile mobs every 3 seconds.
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
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1679;
import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/**
 * Herobrine bow.
 * A near-full charge shoots 3 arrows, otherwise 1; every arrow gets 4 bonus damage.
 * Melee hits wither, slow and reveal the target and hurt mobs around it.
 * While held it periodically hurts and withers nearby hostile mobs.
 */
public class HerobrineBowItem extends class_1753 {

    public HerobrineBowItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Starts using the item in the given hand and returns consume. No ammo is checked or used
     * here; the shot happens when use stops.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        if (world.field_9236) return;
        if (!(user instanceof class_1657 player)) return;

        // Gives the ticks held, because remainingUseTicks counts down from the maximum use time.
        int charge = this.method_7881(stack, player) - remainingUseTicks;
        float power = charge / 20f;
        // Power below 0.1 becomes 0 and power above 1 is capped. Example: 10 ticks gives 0.5 and
        // one arrow, 17 ticks gives 0.85 and three, 40 ticks caps at 1.0. At 2 ticks power is
        // exactly 0.1 and the next check still returns, so at least 3 ticks are needed.
        power = power < 0.1f ? 0f : Math.min(power, 1.0f);
        if (power <= 0.1f) return;

        if (!(world instanceof class_3218 serverWorld)) return;

        // Three arrows on a near-full charge, otherwise one
        int count = power > 0.8f ? 3 : 1;
        for (int i = 0; i < count; i++) {
            // If the entity type creates no arrow, only this iteration is skipped and the rest
            // still fire.
            class_1679 arrow = class_1299.field_6135.method_5883(world);
            if (arrow == null) continue;
            // Sets the player as the arrow's owner, so hits and kills are credited to them.
            arrow.method_7432(player);

            // Use look direction but add slight spread
            class_243 look = player.method_5828(1.0f);
            // Each arrow starts 1.5 blocks ahead of the eyes along the look vector, so all arrows
            // share one spawn point and differ only by velocity noise.
            class_243 spawn = player.method_19538()
                .method_1031(0, player.method_18381(player.method_18376()), 0)
                .method_1019(look.method_1021(1.5));
            arrow.method_23327(spawn.field_1352, spawn.field_1351, spawn.field_1350);
            // Speed is power times 3 along the look direction, plus up to 0.05 of random noise per
            // axis; at full power that is 3 blocks per tick.
            arrow.method_18800(
                look.field_1352 * power * 3.0 + (world.method_8409().method_43058() - 0.5) * 0.1,
                look.field_1351 * power * 3.0 + (world.method_8409().method_43058() - 0.5) * 0.1,
                look.field_1350 * power * 3.0 + (world.method_8409().method_43058() - 0.5) * 0.1
            );
            // Adds 4 to the arrow's own base damage instead of setting a fixed value.
            arrow.method_7438(arrow.method_7448() + 4.0);
            serverWorld.method_8649(arrow);
        }

        // Shot effect
        serverWorld.method_14199(class_2398.field_22246, player.method_23317(), player.method_23320(), player.method_23321(),
                15, 0.3, 0.3, 0.3, 0.05);
        serverWorld.method_8396(null, player.method_24515(), ModSounds.LAUGH, class_3419.field_15248, 0.5f, 0.8f);

        // One point of durability is spent per release, however many arrows fire; the empty
        // callback means nothing extra runs when the bow breaks.
        stack.method_7956(1, serverWorld, (class_3222) player,
                item -> {});
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8953;
    }

    /**
     * Melee hit with the bow: withers, slows and reveals the target
     * and hurts other mobs around it.
     */
    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        if (!target.method_37908().field_9236 && target.method_37908() instanceof class_3218 serverWorld) {
            target.method_6092(new class_1293(class_1294.field_5920, 100, 1));
            target.method_6092(new class_1293(class_1294.field_5909, 60, 1));
            target.method_6092(new class_1293(class_1294.field_5912, 200, 0));
            serverWorld.method_14199(class_2398.field_22246, target.method_23317(), target.method_23318() + 1, target.method_23321(),
                    20, 0.5, 1.0, 0.5, 0.1);
            serverWorld.method_8396(null, target.method_24515(), ModSounds.VANISH, class_3419.field_15248, 0.6f, 1.0f);

            // Splash damage on mobs around the target
            List<class_1309> nearby = serverWorld.method_8390(class_1309.class,
                    target.method_5829().method_1014(5.0),
                    e -> e instanceof class_1308 && e != target && e != attacker);
            // The box grows 5 blocks around the target's bounding box and excludes the target and
            // the attacker. Each other mob takes 6 damage credited to the attacker as a mob
            // attack, plus 3 seconds of the first effect.
            for (class_1309 e : nearby) {
                e.method_5643(e.method_48923().method_48812(attacker), 6.0f);
                e.method_6092(new class_1293(class_1294.field_5920, 60, 0));
            }
        }
        // The superclass hit logic runs last, whatever the world type.
        return super.method_7873(stack, target, attacker);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        if (world.field_9236 || !(entity instanceof class_1657 player)) return;
        // Only the stack in the selected slot acts.
        if (!selected) return;
        if (!(world instanceof class_3218 sw)) return;

        try {
            // Periodically hurt and wither nearby hostile mobs while held
            if (player.field_6012 % 60 == 0) {
                List<class_1309> nearby = sw.method_8390(class_1309.class,
                        player.method_5829().method_1014(8.0), e -> e instanceof class_1588 && e != player);
                for (class_1309 e : nearby) {
                    e.method_5643(e.method_48923().method_48831(), 2.0f);
                    e.method_6092(new class_1293(class_1294.field_5920, 60, 0));
                }
            }
        } catch (Exception e) {
            // Exceptions are logged by message and swallowed, so the tick continues for other
            // items.
            HerobrineMod.LOGGER.error("[Herobrine] Error in HerobrineBowItem.inventoryTick: {}", e.getMessage());
        }
    }
}
