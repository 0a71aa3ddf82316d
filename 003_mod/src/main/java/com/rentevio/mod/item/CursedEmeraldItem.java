/*
 * Defines an item used up to summon three HerobrineEntity instances around its user, and an
 * inventory tick that now and then shows a particle near the holder. With field_9236 set,
 * method_7836 returns method_22427 at once. On a class_3218 world it shrinks the stack by one
 * unless the user's method_31549 flag field_7477 is set, then summons and marks the entities and
 * plays a sound and a particle burst. No cooldown is set or checked here.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3419;

public class CursedEmeraldItem extends class_1792 {
    public CursedEmeraldItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        if (world.field_9236) {
            return class_1271.method_22427(stack);
        }

        if (world instanceof class_3218 serverWorld) {
            // Consume emerald
            if (!user.method_31549().field_7477) {
                // Shrinking happens before the summons, so the item is spent even if every call to
                // HerobrineEntity.summon returns null.
                stack.method_7934(1);
            }

            // Summon 3 Herobrine clones at random positions around the user
            for (int i = 0; i < 3; i++) {
                // Splits the circle into three 120-degree sectors and adds up to 0.5 radians of
                // jitter, so for i = 1 the angle lies between about 2.09 and 2.59 radians.
                double angle = (2 * Math.PI * i / 3) + serverWorld.method_8409().method_43058() * 0.5;
                // Puts each spawn between 15 and 25 from the user horizontally.
                double dist = 15 + serverWorld.method_8409().method_43058() * 10;
                double x = user.method_23317() + Math.cos(angle) * dist;
                double z = user.method_23321() + Math.sin(angle) * dist;
                // The (int) casts round toward zero, so -3.7 becomes -3; topY comes from
                // method_8624 with field_13203 for that column.
                int topY = serverWorld.method_8624(class_2902.class_2903.field_13203, (int) x, (int) z);
                HerobrineEntity clone = HerobrineEntity.summon(serverWorld, new class_2338((int) x, topY, (int) z));
                // A null result skips only that spot, and the loop still tries the remaining ones.
                if (clone != null) {
                    clone.setNightmare(true);
                    clone.method_5665(
                            class_2561.method_43471("herobrinemod.entity.herobrine_clone")
                                    .method_27692(class_124.field_1064));
                }
            }

            // Laugh and particle burst
            serverWorld.method_8396(null, user.method_24515(), ModSounds.LAUGH,
                    class_3419.field_15251, 2.0f, 0.2f);
            serverWorld.method_14199(class_2398.field_22246, user.method_23317(), user.method_23318() + 2,
                    user.method_23321(), 80, 3, 3, 3, 0.2);

            user.method_7353(class_2561.method_43471("herobrinemod.message.emerald_shatter")
                    .method_27692(class_124.field_1064), true);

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

        try {
            // Passes when method_43048(60) returns 0, which for results spread over 0 to 59 is
            // about one tick in 60.
            if (world.method_8409().method_43048(60) == 0) {
                // A count of 0 sends one particle moving at (0, 0.02, 0) times the speed 1.
                ((class_3218) world).method_14199(class_2398.field_11207,
                        player.method_23317() + (world.method_8409().method_43058() - 0.5),
                        player.method_23318() + 1 + world.method_8409().method_43058(),
                        player.method_23321() + (world.method_8409().method_43058() - 0.5),
                        0, 0, 0.02, 0, 1.0);
            }
        } catch (Exception e) {
            // Only the message is logged, and the tick goes on.
            HerobrineMod.LOGGER.error("[Herobrine] Error in CursedEmeraldItem.inventoryTick: {}", e.getMessage());
        }
    }
}
