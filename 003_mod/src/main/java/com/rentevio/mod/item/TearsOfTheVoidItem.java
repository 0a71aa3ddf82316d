/*
 * Makes the item a timed consumable. Use only starts the use; when the 32-tick use time completes,
 * the server restores a player to full health, adds food, applies eight status effects, and plays
 * particles, a sound and two overlay messages. The stack shrinks by one on each completion, on
 * both sides and for any user.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3419;

/**
 * Tears of the Void — consumable that fully heals and feeds the player and grants strong buffs.
 */
public class TearsOfTheVoidItem extends class_1792 {

    public TearsOfTheVoidItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // Only a player on the server gets the effects; other living users, and the client side,
        // still lose one item below.
        if (!world.field_9236 && world instanceof class_3218 sw && user instanceof class_1657 player) {
            // Full heal
            player.method_6033(player.method_6063());
            // Passes 20 food and a 20.0f saturation modifier to the hunger manager's add, which
            // caps the results at its own limits.
            player.method_7344().method_7585(20, 20.0f);

            // Positive effects
            player.method_6092(new class_1293(class_1294.field_5898, 6000, 4, false, true, true));
            // Durations are in ticks (6000 is 5 minutes, 2400 is 2, 1200 is 1), and amplifier n
            // means level n+1, so 4 is level V and 2 is level III.
            player.method_6092(new class_1293(class_1294.field_5907, 2400, 2, false, true, true));
            player.method_6092(new class_1293(class_1294.field_5910, 2400, 2, false, true, true));
            player.method_6092(new class_1293(class_1294.field_5924, 1200, 2, false, true, true));
            player.method_6092(new class_1293(class_1294.field_5904, 2400, 2, false, true, true));
            player.method_6092(new class_1293(class_1294.field_5913, 2400, 2, false, true, true));
            player.method_6092(new class_1293(class_1294.field_5918, 6000, 0, false, true, true));
            player.method_6092(new class_1293(class_1294.field_5925, 6000, 0, false, true, true));

            // Particle burst
            sw.method_14199(class_2398.field_22246,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                30, 1.5, 1.0, 1.5, 0.15);
            sw.method_14199(class_2398.field_11207,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                20, 1.0, 1.0, 1.0, 0.1);
            sw.method_14199(class_2398.field_11216,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                15, 0.8, 0.8, 0.8, 0.05);

            sw.method_8396(null, player.method_24515(), ModSounds.APPEAR,
                class_3419.field_15248, 1.2f, 0.8f);

            player.method_7353(class_2561.method_43471("herobrinemod.message.tears_used")
                .method_27695(class_124.field_1076, class_124.field_1067), true);
            player.method_7353(class_2561.method_43471("herobrinemod.message.tears_buff")
                .method_27695(class_124.field_1064, class_124.field_1056), true);
        }
        // Runs for every call, so client and server both shrink the stack by one and stay in step.
        stack.method_7934(1);
        return stack;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        // The use action sets the animation shown while the item is in use.
        return class_1839.field_8950;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Starts using the item; the effects are all in method_7861, when the use time runs out.
        user.method_6019(hand);
        // The consume result keeps the item in use, so method_7861 is called once the method_7881
        // ticks have passed.
        return class_1271.method_22428(user.method_5998(hand));
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        // 32 ticks is 1.6 seconds of holding use before the effects apply.
        return 32;
    }
}
