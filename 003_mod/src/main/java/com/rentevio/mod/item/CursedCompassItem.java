/*
 * Using the compass on the server finds every loaded Herobrine in the world, picks the closest,
 * and reports its compass direction and whole-block distance. If none is found, it reports that
 * instead. Either way a 5-second cooldown follows. While the compass is in the inventory, it also
 * gives off particles every 2 seconds whenever a Herobrine is within 20 blocks.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.sound.ModSounds;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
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
 * Cursed Compass — reports the direction and distance of the nearest loaded
 * Herobrine entity. If none is loaded, tells the player so.
 */
public class CursedCompassItem extends class_1792 {
    public CursedCompassItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.field_9236) return class_1271.method_22427(stack);

        if (world instanceof class_3218 sw) {
            // The filter accepts everything, so this returns all loaded Herobrines in this world
            // regardless of distance.
            List<? extends HerobrineEntity> found =
                    sw.method_18198(HerobrineMod.HEROBRINE_ENTITY_TYPE,
                            e -> true);
            if (found.isEmpty()) {
                user.method_7353(class_2561.method_43471("herobrinemod.message.compass_empty")
                        .method_27695(class_124.field_1080, class_124.field_1056), true);
                sw.method_8396(null, user.method_24515(), ModSounds.WHISPER,
                        class_3419.field_15248, 0.3f, 0.4f);
            } else {
                // With several, the closest one is reported.
                HerobrineEntity nearest = found.stream().min(Comparator.comparingDouble(user::method_5858)).get();
                double dist = Math.sqrt(user.method_5858(nearest));
                // The cast truncates, so 37.9 blocks is reported as 37.
                int distBlocks = (int) dist;
                // Compute direction indicator (0 = north, clockwise)
                float angle = (float) Math.toDegrees(Math.atan2(
                        nearest.method_23317() - user.method_23317(),
                        user.method_23321() - nearest.method_23321()));
                // The angle is atan2(dx, userZ − targetZ). A target due north (smaller Z) gives
                // 0°, due east (larger X) 90°, due south ±180°, and due west −90°, which
                // getDirectionName wraps to 270°.
                class_2561 dir = getDirectionName(angle);
                user.method_7353(class_2561.method_43469("herobrinemod.message.compass_direction", dir, distBlocks)
                        .method_27692(class_124.field_1064), true);
                // Particles and heartbeat sound
                sw.method_14199(class_2398.field_22246,
                        user.method_23317(), user.method_23318() + 1, user.method_23321(), 10, 0.2, 0.3, 0.2, 0.02);
                sw.method_8396(null, user.method_24515(), ModSounds.HEARTBEAT,
                        class_3419.field_15248, 0.5f, 0.8f);
            }
            // The cooldown is applied whether or not a Herobrine was found.
            user.method_7357().method_7906(this, 100); // 5s cooldown
            return class_1271.method_22427(stack);
        }
        // Reached only when a non-client world is not a server world.
        return class_1271.method_22430(stack);
    }

    private class_2561 getDirectionName(float yaw) {
        // Folds any angle into [0, 360): −90 % 360 is −90, plus 360 gives 270, and % 360 keeps
        // 270.
        yaw = ((yaw % 360) + 360) % 360;
        // Eight 45° sectors centred on the compass points; north straddles 0 so it needs both
        // bounds.
        if (yaw < 22.5 || yaw >= 337.5) return class_2561.method_43471("herobrinemod.direction.north");
        if (yaw < 67.5)  return class_2561.method_43471("herobrinemod.direction.ne");
        if (yaw < 112.5) return class_2561.method_43471("herobrinemod.direction.east");
        if (yaw < 157.5) return class_2561.method_43471("herobrinemod.direction.se");
        if (yaw < 202.5) return class_2561.method_43471("herobrinemod.direction.south");
        if (yaw < 247.5) return class_2561.method_43471("herobrinemod.direction.sw");
        if (yaw < 292.5) return class_2561.method_43471("herobrinemod.direction.west");
        // Anything from 292.5 up to 337.5 is left for northwest.
        return class_2561.method_43471("herobrinemod.direction.nw");
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Runs whether or not the compass is the selected item.
        if (world.field_9236 || !(entity instanceof class_1657 player)) return;
        if (!(world instanceof class_3218 sw)) return;
        // Subtle particles when Herobrine is nearby
        try {
        List<? extends HerobrineEntity> nearby =
                sw.method_18198(HerobrineMod.HEROBRINE_ENTITY_TYPE,
                        e -> e.method_5858(player) < 400);
        // The search runs every inventory tick, but particles appear only when the player's age is
        // a multiple of 40, which is every 2 seconds.
        if (!nearby.isEmpty() && player.field_6012 % 40 == 0) {
            sw.method_14199(class_2398.field_11215,
                    player.method_23317(), player.method_23318() + 0.5, player.method_23321(), 3, 0.1, 0.2, 0.1, 0);
        }
        } catch (Exception e) { HerobrineMod.LOGGER.error("[Herobrine] Error in CursedCompassItem.inventoryTick: {}", e.getMessage()); }
    }
}
