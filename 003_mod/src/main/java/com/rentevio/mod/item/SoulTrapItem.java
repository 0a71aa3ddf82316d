/*
 * Stores a count of captured clones in the stack's damage value; getCapturedCount and
 * setCapturedCount convert between damage and a count out of MAX_CAPTURES. Below that count, a use
 * removes shadow clones within 15 blocks, up to the free room, and raises the stored count. At the
 * maximum, a use spawns that many clones in a ring around the player and resets the count to zero.
 * Each use that reaches the server-world branch ends by setting the same cooldown.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.entity.ShadowCloneEntity;
import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3419;

/**
 * Soul Trap Item — captures nearby shadow clones into its durability.
 * When full, using it releases all captured clones around the player at once.
 */
public class SoulTrapItem extends class_1792 {

    /**
     * Capacity, and also the scale used to convert between damage and count.
     */
    private static final int MAX_CAPTURES = 5;
    private static final int TRAP_COOLDOWN = 160; // 8 seconds between casts

    public SoulTrapItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // While the cooldown runs, use passes and changes nothing on either side.
        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22431(user.method_5998(hand));
        }
        // On the client, or in a non-server world, the use returns success without touching the
        // stack.
        if (world.field_9236 || !(world instanceof class_3218 sw)) {
            return class_1271.method_22427(user.method_5998(hand));
        }

        class_1799 stack = user.method_5998(hand);
        int captured = getCapturedCount(stack);

        if (captured < MAX_CAPTURES) {
            // Capture nearby clones
            int count = 0;
            // 225.0 is 15 squared, so clones within 15 blocks of the user qualify.
            for (ShadowCloneEntity clone : sw.method_18198(
                HerobrineMod.SHADOW_CLONE_ENTITY_TYPE,
                e -> e.method_5858(user) < 225.0)) {

                // Absorb the clone
                sw.method_14199(class_2398.field_22246, clone.method_23317(), clone.method_23318() + 1, clone.method_23321(), 20, 0.5, 1, 0.5, 0.1);
                clone.method_31472();
                count++;

                // Stops once the free room is filled, e.g. with 3 already stored only 2 clones are
                // removed, however many are near.
                if (count >= MAX_CAPTURES - captured) break;
            }

            if (count > 0) {
                // The new total is written back as damage before the sound and message, which
                // report both the count just taken and the total.
                setCapturedCount(stack, captured + count);
                sw.method_8396(null, user.method_24515(), ModSounds.VANISH,
                    class_3419.field_15251, 1.0f, 0.6f);
                user.method_7353(class_2561.method_43469("herobrinemod.message.soul_captured", count, captured + count)
                    .method_27695(class_124.field_1076, class_124.field_1067), true);
                
                // Show charging durability arc
                if (stack.method_7919() < stack.method_7936()) {
                    stack.method_7974(stack.method_7919() + 3); // Increments durability bar slightly for visual charging
                }
            } else {
                user.method_7353(class_2561.method_43471("herobrinemod.message.no_souls")
                    .method_27695(class_124.field_1080, class_124.field_1056), true);
            }
        } else {
            // Release captured clones summoned around the player
            for (int i = 0; i < captured; i++) {
                // Clones are spaced evenly: with captured 4 the angles are 0, 90, 180 and 270
                // degrees at 6 blocks. The coordinates are cast to int and offset by 0.5 to centre
                // each clone in its block.
                double angle = (2 * Math.PI / captured) * i;
                double dist = 6.0;
                int x = (int)(user.method_23317() + Math.cos(angle) * dist);
                int z = (int)(user.method_23321() + Math.sin(angle) * dist);
                int topY = sw.method_8624(class_2902.class_2903.field_13203, x, z);

                ShadowCloneEntity clone = HerobrineMod.SHADOW_CLONE_ENTITY_TYPE.method_5883(sw);
                // A null clone is skipped, and the count is still reset to zero afterwards.
                if (clone != null) {
                    clone.method_5808(x + 0.5, topY, z + 0.5,
                        sw.method_8409().method_43057() * 360f, 0f);
                    // 1800 is passed as the lifetime, and each clone is flagged as a boss minion
                    // before it is added to the world.
                    clone.setLifetimeTicks(1800);
                    clone.setBossMinion(true);
                    sw.method_8649(clone);
                }
            }

            setCapturedCount(stack, 0);
            sw.method_14199(class_2398.field_22246,
                user.method_23317(), user.method_23318() + 1, user.method_23321(),
                60, 3.0, 2.0, 3.0, 0.15);
            sw.method_8396(null, user.method_24515(), ModSounds.SHADOW_SPLIT,
                class_3419.field_15251, 1.5f, 0.5f);
            user.method_7353(class_2561.method_43471("herobrinemod.message.souls_released")
                .method_27695(class_124.field_1076, class_124.field_1067), true);
        }

        // Reached after a capture, after the no-souls message and after a release alike, so even
        // an empty search starts the 160-tick cooldown.
        user.method_7357().method_7906(this, TRAP_COOLDOWN);
        return class_1271.method_22427(user.method_5998(hand));
    }

    private int getCapturedCount(class_1799 stack) {
        // Example: with max damage 100 and damage 60, 60/100*5 = 3.0 gives 3; damage 59 gives
        // 2.95, truncated to 2.
        return (int) ((float) stack.method_7919() / stack.method_7936() * MAX_CAPTURES);
    }

    private void setCapturedCount(class_1799 stack, int count) {
        // Inverse of getCapturedCount, e.g. count 3 with max damage 100 gives 3/5*100 = 60.
        int targetDmg = (int)((float) count / MAX_CAPTURES * stack.method_7936());
        stack.method_7974(targetDmg);
    }
}
