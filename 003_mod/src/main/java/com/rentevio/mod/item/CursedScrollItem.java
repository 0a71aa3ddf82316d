/*
 * Defines an item whose use curses living entities within 25 of its user and reports how many were
 * hit. method_7836 returns method_22431 while the item is on cooldown. Otherwise, only when
 * field_9236 is clear on a class_3218 world, it walks each live class_1309 in range, giving
 * class_1308 instances three effects plus 20 damage and class_1657 instances a single effect. It
 * then plays particles and sounds, starts the cooldown, sends messages and takes 10 durability.
 * With field_9236 set it does none of this and still returns method_22427.
 */
package com.rentevio.mod.item;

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
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

public class CursedScrollItem extends class_1792 {
    /**
     * Set by method_7906 after each cast and checked through method_7904 at the start of
     * method_7836.
     */
    private static final int CURSE_COOLDOWN = 400; // 20 seconds

    public CursedScrollItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // The cooldown check runs before the field_9236 check, so the use is refused whether or
        // not field_9236 is set.
        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22431(stack);
        }

        if (!world.field_9236 && world instanceof class_3218 serverWorld) {
            // The predicate keeps only entities for which method_5805 holds; the user can be in
            // this list, which is why the loop skips it.
            List<class_1309> entities = serverWorld.method_8390(class_1309.class,
                    user.method_5829().method_1014(25),
                    class_1309::method_5805);

            int mobCount = 0;
            int playerCount = 0;

            for (class_1309 target : entities) {
                // Keeps the caster from being cursed or counted.
                if (target == user) continue;

                // Entities that are neither class_1308 nor class_1657 get nothing and are not
                // counted.
                if (target instanceof class_1308) {
                    // Curse all mobs: wither, slowness, weakness, and damage
                    target.method_6092(new class_1293(class_1294.field_5920, 200, 2, false, true, true)); // wither III
                    target.method_6092(new class_1293(class_1294.field_5909, 160, 1, false, true, true)); // slowness II
                    target.method_6092(new class_1293(class_1294.field_5911, 160, 1, false, true, true)); // weakness II
                    target.method_5643(target.method_48923().method_48831(), 20); // direct damage
                    mobCount++;

                    // Dark particles on each cursed entity
                    serverWorld.method_14199(class_2398.field_11249, target.method_23317(),
                            target.method_23318() + 1, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.05);
                    serverWorld.method_14199(class_2398.field_22246, target.method_23317(),
                            target.method_23318() + 1, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.05);
                } else if (target instanceof class_1657) {
                    // Players only receive the field_38092 effect, with no damage and no other
                    // effects.
                    target.method_6092(new class_1293(class_1294.field_38092, 100, 0, false, true, true)); // darkness
                    playerCount++;
                }
            }

            // Curse particle explosion
            serverWorld.method_14199(class_2398.field_11216, user.method_23317(),
                    user.method_23318() + 1, user.method_23321(), 60, 4, 2, 4, 0.2);
            serverWorld.method_14199(class_2398.field_22246, user.method_23317(),
                    user.method_23318() + 1, user.method_23321(), 40, 3, 1.5, 3, 0.1);
            serverWorld.method_14199(class_2398.field_11249, user.method_23317(),
                    user.method_23318() + 1, user.method_23321(), 30, 2.5, 1, 2.5, 0.05);

            // Emitted sounds
            serverWorld.method_8396(null, user.method_24515(), ModSounds.CHANT,
                    class_3419.field_15248, 1.2f, 0.4f);
            serverWorld.method_8396(null, user.method_24515(), ModSounds.SCREECH,
                    class_3419.field_15248, 0.8f, 0.6f);

            // The cooldown starts even when nothing was in range.
            user.method_7357().method_7906(this, CURSE_COOLDOWN);

            user.method_7353(class_2561.method_43471("herobrinemod.message.curse_unleashed")
                    .method_27695(class_124.field_1079, class_124.field_1067), true);

            // Sent only when at least one target was hit; mobCount and playerCount fill the key's
            // two arguments, e.g. 3 mobs and 1 player.
            if (mobCount > 0 || playerCount > 0) {
                user.method_7353(class_2561.method_43469("herobrinemod.message.curse_count",
                        mobCount, playerCount)
                        .method_27695(class_124.field_1080, class_124.field_1056), true);
            }

            // Costs 10 durability per cast through method_7956, with an empty callback.
            stack.method_7956(10, serverWorld, (class_3222) user, s -> {});
        }

        // Also reached when field_9236 is set, so past the cooldown check the use always returns
        // method_22427.
        return class_1271.method_22427(stack);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        if (world.field_9236 && entity instanceof class_1657 player) {
            return;
        }
    }
}
