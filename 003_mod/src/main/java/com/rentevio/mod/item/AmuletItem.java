/*
 * Using the amulet on the server lifts the user's Herobrine haunt, if there is one. When the user
 * is haunted, it clears the haunt, shows a status message, adds 50 damage to the stack, and plays
 * particles and a sound. It then returns success. An unhaunted user gets a non-success result, and
 * the client returns success at once.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.entity.HerobrineHauntState;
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
import net.minecraft.class_3218;
import net.minecraft.class_3419;

public class AmuletItem extends class_1792 {
    public AmuletItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The client only reports success; the haunt check and its effects run on the server.
        if (world.field_9236) return class_1271.method_22427(stack);

        if (world instanceof class_3218 sw) {
            if (HerobrineHauntState.isHaunted(user)) {
                HerobrineHauntState.clearHaunt(user);
                user.method_7353(class_2561.method_43471("herobrinemod.message.amulet_cleanse")
                        .method_27695(class_124.field_1065, class_124.field_1067), true);
                // Damage is set directly to the current value plus 50, so 10 becomes 60.
                stack.method_7974(stack.method_7919() + 50);
                // 40 particles spread 0.5, 1.0 and 0.5 around a point one block above the feet.
                sw.method_14199(class_2398.field_11207,
                        user.method_23317(), user.method_23318() + 1, user.method_23321(), 40, 0.5, 1.0, 0.5, 0.05);
                sw.method_8396(null, user.method_24515(), ModSounds.ALTAR_ACTIVATE,
                        class_3419.field_15248, 1.0f, 2.0f);
                return class_1271.method_22427(stack);
            } else {
                // Nothing to cleanse, so no damage is taken and the result is not success.
                return class_1271.method_22430(stack);
            }
        }
        // Reached only when a non-client world is not a server world.
        return class_1271.method_22430(stack);
    }
}
