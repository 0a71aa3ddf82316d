/*
 * Gives a carried item two server-side behaviours. Each inventory tick refreshes three status
 * effects on the player carrying it in any slot, and leaves a faint particle trail while they
 * move. Using it moves the player by 20 times the x and z parts of their look vector, onto the top
 * surface of the target column, with particles, a sound and 10 points of item damage.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/**
 * Shadow Cloak — grants invisibility and movement effects while carried. Right-click to dash.
 */
public class ShadowCloakItem extends class_1792 {

    public ShadowCloakItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // There is no check on the selected flag, so the effects apply from any inventory slot,
        // not only the hand.
        if (!world.field_9236 && entity instanceof class_1657 player) {
            try {
                // Each effect lasts 220 ticks and is reapplied every tick, so it stays near full
                // length while carried and runs out about 11 seconds after the item leaves the
                // inventory.
                player.method_6092(new class_1293(
                    class_1294.field_5905, 220, 0, false, false, true));
                player.method_6092(new class_1293(
                    class_1294.field_5904, 220, 1, false, false, true));
                // After the effects, the trail fires only on ticks where the player's age is a
                // multiple of 5 and squared velocity exceeds 0.01, i.e. a speed above 0.1 blocks
                // per tick.
                player.method_6092(new class_1293(
                    class_1294.field_5913, 220, 1, false, false, true));

                // Subtle particle trail while moving
                if (player.field_6012 % 5 == 0 && player.method_18798().method_1027() > 0.01) {
                    // A count of 0 sends one particle moving at (0, 0.02, 0) times the speed 1.
                    ((class_3218) world).method_14199(class_2398.field_11251,
                        player.method_23317() + (world.method_8409().method_43058() - 0.5) * 0.5,
                        player.method_23318() + 0.5,
                        player.method_23321() + (world.method_8409().method_43058() - 0.5) * 0.5,
                        0, 0, 0.02, 0, 1.0);
                }
            } catch (Exception e) {
                // Only the exception message is logged; the exception is swallowed so the tick
                // goes on.
                HerobrineMod.LOGGER.error("[Herobrine] Error in ShadowCloakItem.inventoryTick: {}", e.getMessage());
            }
        }
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // On the client the use returns success and leaves the teleport to the server.
        if (world.field_9236) return class_1271.method_22427(stack);

        if (world instanceof class_3218 sw) {
            // Dash forward 20 blocks, ignoring all obstacles
            class_243 look = user.method_5828(1.0f);
            // The look vector has unit length, so the horizontal move is 20 blocks only when
            // looking level, e.g. a vector with x 0.5 and z 0 moves 10 blocks along x.
            double newX = user.method_23317() + look.field_1352 * 20;
            double newZ = user.method_23321() + look.field_1350 * 20;
            // The landing height comes from the heightmap of the floored target column, so blocks
            // between start and target are not checked.
            int topY = sw.method_8624(class_2902.class_2903.field_13203, (int) Math.floor(newX), (int) Math.floor(newZ));

            sw.method_14199(class_2398.field_11237,
                user.method_23317(), user.method_23318() + 1.0, user.method_23321(),
                30, 0.5, 1.0, 0.5, 0.05);

            // A teleport the client follows too; the facing stays unchanged.
            user.method_5859(newX, topY, newZ);

            sw.method_14199(class_2398.field_11214,
                newX, topY + 1.0, newZ,
                30, 0.5, 1.0, 0.5, 0.1);

            // The sound is played at the landing spot, not where the dash started.
            sw.method_8396(null, class_2338.method_49637(newX, topY, newZ),
                ModSounds.VANISH,
                class_3419.field_15248, 0.8f, 0.3f);

            // No cooldown is set here; each dash costs 10 points of item damage.
            stack.method_7956(10, sw, (class_3222) user, item -> {});
            return class_1271.method_22427(stack);
        }
        return class_1271.method_22430(stack);
    }
}
