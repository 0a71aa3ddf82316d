/*
 * Provides a one-use item whose own use does nothing. Its effect comes through trySavePlayer, a
 * static method called with a class_3222. That method removes one totem, looking in both hands
 * first and then the inventory slots, and returns false if none is found. When a totem is
 * consumed, it sets health to the method_6063 value and food via method_7580(20), applies five
 * timed effects, plays particles and two sounds at the player, and messages every player in that
 * world.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/**
 * Totem that prevents death - restores health and applies effects, one-time use.
 */
public class HerobrineTotemItem extends class_1792 {

    public HerobrineTotemItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Totem has no use action
        return class_1271.method_22430(user.method_5998(hand));
    }

    /**
     * Consumes a totem from the player's hands or inventory and revives the player.
     * Returns true if the totem saved the player.
     */
    public static boolean trySavePlayer(class_3222 player) {
        // Check both hands and inventory for the totem
        boolean hasTotem = false;
        // Walks every class_1268 value and stops at the first hand holding a totem, so at most one
        // item is taken from the hands.
        for (class_1268 hand : class_1268.values()) {
            if (player.method_5998(hand).method_7909() instanceof HerobrineTotemItem) {
                hasTotem = true;
                player.method_5998(hand).method_7934(1);
                break;
            }
        }
        if (!hasTotem) {
            // Check main inventory
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                // Reached only when neither hand held one; the first matching slot by index loses
                // one item, and then the loop stops.
                if (player.method_31548().method_5438(i).method_7909() instanceof HerobrineTotemItem) {
                    hasTotem = true;
                    player.method_31548().method_5438(i).method_7934(1);
                    break;
                }
            }
        }

        // With no totem found, nothing about the player has been changed yet, so returning false
        // here leaves the player untouched.
        if (!hasTotem) return false;

        class_3218 serverWorld = player.method_51469();

        // Restore player
        player.method_6033(player.method_6063());
        player.method_7344().method_7580(20);
        // Each class_1293 takes (effect, duration in ticks, amplifier); for example, 600 ticks is
        // 30 seconds at 20 ticks per second, and amplifier 2 is the third level because amplifiers
        // count from 0.
        player.method_6092(new class_1293(class_1294.field_5924, 600, 2));
        player.method_6092(new class_1293(class_1294.field_5898, 400, 4));
        player.method_6092(new class_1293(class_1294.field_5907, 200, 2));
        player.method_6092(new class_1293(class_1294.field_5912, 200, 0));
        player.method_6092(new class_1293(class_1294.field_5918, 400, 0));

        // Effects
        serverWorld.method_14199(class_2398.field_11220,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 50, 1.0, 2.0, 1.0, 0.1);
        serverWorld.method_14199(class_2398.field_22246,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 40, 0.5, 1.5, 0.5, 0.1);
        serverWorld.method_14199(class_2398.field_11216,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 30, 1.0, 1.0, 1.0, 0.05);

        serverWorld.method_8396(null, player.method_24515(), ModSounds.VANISH,
                class_3419.field_15248, 2.0f, 0.4f);
        serverWorld.method_8396(null, player.method_24515(), ModSounds.LAUGH,
                class_3419.field_15248, 0.5f, 1.2f);

        // method_18456 lists only the players of this world, so players in other worlds get no
        // message.
        for (class_3222 p : serverWorld.method_18456()) {
            p.method_7353(class_2561.method_43471("herobrinemod.message.totem_save")
                    .method_27692(class_124.field_1079), true);
        }

        return true;
    }
}
