/*
 * On use, the server world takes one crystal unless the player is in creative mode, applies five
 * effects for 1200 ticks, plays a sound, sprays particles and shows an action-bar message. The
 * client world returns success at once and changes nothing. While the item sits in a player's
 * inventory, only the client world adds an occasional drifting particle, so the two paths share no
 * state.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;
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
import net.minecraft.class_3419;

/**
 * Void Crystal — consumable item that grants the user a set of status effects
 * for 60 seconds and releases a burst of void particles around the player.
 * Not consumed in creative mode.
 */
public class VoidCrystalItem extends class_1792 {

    public VoidCrystalItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // The client stops here, so the stack change and effects happen only once, on the server.
        if (world.field_9236) {
            return class_1271.method_22427(stack);
        }

        if (world instanceof class_3218 server) {
            // Consume the crystal
            if (!user.method_31549().field_7477) {
                // On a stack of one this leaves it empty, and the emptied stack is still what the
                // result carries.
                stack.method_7934(1);
            }

            // Apply buff set, 60s each
            user.method_6092(new class_1293(
                class_1294.field_5898, 1200, 4, false, true, true));
            // Amplifiers count from zero, so the 4 above gives level five and the 2 here gives
            // level three.
            user.method_6092(new class_1293(
                class_1294.field_5907, 1200, 2, false, true, true));
            user.method_6092(new class_1293(
                class_1294.field_5924, 1200, 2, false, true, true));
            user.method_6092(new class_1293(
                class_1294.field_5922, 1200, 1, false, true, true));
            user.method_6092(new class_1293(
                class_1294.field_5910, 1200, 1, false, true, true));

            // Sound and particle burst
            server.method_8396(null, user.method_24515(),
                ModSounds.APPEAR, class_3419.field_15248, 1.0f, 1.5f);
            server.method_14199(class_2398.field_11207,
                user.method_23317(), user.method_23318() + 1.0, user.method_23321(),
                60, 1.5, 2.0, 1.5, 0.1);

            user.method_7353(
                class_2561.method_43471("herobrinemod.message.void_crystal_buff")
                    .method_27695(class_124.field_1076, class_124.field_1067),
                true
            );

            return class_1271.method_22427(stack);
        }

        // Reached only by a non-client world that is not a server world; the stack is returned
        // unchanged.
        return class_1271.method_22430(stack);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Ambient particles are only rendered by the client world
        if (world.field_9236 && entity instanceof class_1657 player) {
            try {
                // A 1-in-10 roll each tick gives about two particles a second at 20 ticks per
                // second.
                if (world.method_8409().method_43048(10) == 0) {
                    // The spawn point lies within 0.4 blocks of the player on x and z and up to 2
                    // blocks above the feet, and it drifts straight up.
                    world.method_8406(class_2398.field_11214,
                        player.method_23317() + (world.method_8409().method_43058() - 0.5) * 0.8,
                        player.method_23318() + world.method_8409().method_43058() * 2.0,
                        player.method_23321() + (world.method_8409().method_43058() - 0.5) * 0.8,
                        0.0, 0.03, 0.0);
                }
            } catch (Exception e) {
                // Only the message is logged, and the tick carries on.
                HerobrineMod.LOGGER.error("[Herobrine] Error in VoidCrystalItem.inventoryTick: {}", e.getMessage());
            }
        }
    }
}
