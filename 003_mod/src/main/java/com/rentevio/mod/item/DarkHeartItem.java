/*
 * Defines an item that fully restores its user, grants timed effects and ends an active haunt,
 * with slow healing while it is carried but not selected. On a class_3218 world, method_7836 sets
 * health to method_6063, calls method_7580(20) on the user's method_7344 result, applies four
 * effects and clears the haunt through HerobrineHauntState when isHaunted reports one. It then
 * plays particles and a sound, takes one durability and starts a cooldown of 600. With field_9236
 * set it returns method_22427 with no effects.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.entity.HerobrineHauntState;
import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

public class DarkHeartItem extends class_1792 {
    public DarkHeartItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        if (world.field_9236) {
            return class_1271.method_22427(stack);
        }

        if (world instanceof class_3218 serverWorld) {
            // Full heal and full food
            user.method_6033(user.method_6063());
            user.method_7344().method_7580(20);
            user.method_6092(new class_1293(class_1294.field_5924, 400, 2)); // regeneration III for 20s

            // Also grant absorption as bonus hearts
            user.method_6092(new class_1293(class_1294.field_5898, 600, 4)); // absorption V for 30s
            user.method_6092(new class_1293(class_1294.field_5907, 300, 1)); // resistance II for 15s
            user.method_6092(new class_1293(class_1294.field_5910, 300, 1)); // strength II for 15s

            // Clear haunt if active
            if (HerobrineHauntState.isHaunted(user)) {
                HerobrineHauntState.clearHaunt(user);
                user.method_7353(class_2561.method_43471("herobrinemod.message.dark_heart_pulse")
                        .method_27692(class_124.field_1079), true);
            }

            // Heartbeat particles
            serverWorld.method_14199(class_2398.field_11216, user.method_23317(),
                    user.method_23318() + 1, user.method_23321(), 50, 1, 1.5, 1, 0.1);
            serverWorld.method_14199(class_2398.field_11201, user.method_23317(),
                    user.method_23318() + 2, user.method_23321(), 20, 0.5, 0.5, 0.5, 0);

            serverWorld.method_8396(null, user.method_24515(),
                    ModSounds.HEARTBEAT, class_3419.field_15248, 1.0f, 0.5f);

            // Damage the item
            stack.method_7956(1, serverWorld, (class_3222) user, s -> {});

            // Starts a cooldown of 600 for this item after every use that reaches the class_3218
            // branch.
            user.method_7357().method_7906(this, 600);

            return class_1271.method_22427(stack);
        }

        // Reached only when field_9236 is clear but the world is not a class_3218.
        return class_1271.method_22430(stack);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        if (world.field_9236 || !(entity instanceof class_1657 player)) {
            return;
        }

        // Healing applies only while the item is not in the selected slot; holding it selected
        // stops the passive effect.
        if (selected) return;

        try {
            // Periodic healing while in inventory
            if (player.field_6012 % 100 == 0 && player.method_6032() < player.method_6063()) {
                // Adds 1 health when field_6012 is a multiple of 100 (0, 100, 200 and so on) and
                // current health is below method_6063.
                player.method_6025(1.0f);
            }
        } catch (Exception e) {
            // Only the message is logged, and the tick continues.
            HerobrineMod.LOGGER.error("[Herobrine] Error in DarkHeartItem.inventoryTick: {}", e.getMessage());
        }
    }
}
