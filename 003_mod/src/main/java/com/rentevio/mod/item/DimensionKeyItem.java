/*
 * Defines an item that places a DARK_PORTAL block against the block face the user is looking at,
 * plus periodic particles while it is carried. method_7836 refuses with method_22431 during
 * cooldown and returns method_22427 with no effects when field_9236 is set or the world is not a
 * class_3218. Otherwise it casts a ray of length 10 with method_5745. Only a block hit with air at
 * the target and in the space above leads to placement, effects on nearby players, the cooldown, a
 * message and one durability lost. A miss or a blocked spot changes nothing and starts no
 * cooldown.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.block.ModBlocks;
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
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3965;

public class DimensionKeyItem extends class_1792 {
    /**
     * Set only when a portal is actually placed, so failed attempts can be retried at once.
     */
    private static final int PORTAL_COOLDOWN = 900; // 45 seconds

    public DimensionKeyItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22431(user.method_5998(hand));
        }

        if (world.field_9236) {
            return class_1271.method_22427(user.method_5998(hand));
        }

        if (!(world instanceof class_3218 serverWorld)) {
            return class_1271.method_22427(user.method_5998(hand));
        }

        // Raycast for the block the user is looking at
        class_239 hit = user.method_5745(10.0, 0.0f, false);

        // Only a field_1332 hit is cast to class_3965; any other hit kind falls through to the
        // final method_22427 return.
        if (hit.method_17783() == class_239.class_240.field_1332) {
            // Takes the neighbour of the hit block on the struck face via method_10093 with
            // method_17780, so the portal fills the space in front of that face instead of
            // replacing the hit block.
            class_2338 target = ((class_3965) hit).method_17777().method_10093(((class_3965) hit).method_17780());

            // Check that both the target block and the one above are air
            if (serverWorld.method_8320(target).method_26215() && serverWorld.method_8320(target.method_10084()).method_26215()) {
                // Place a dark portal block
                serverWorld.method_8501(target, ModBlocks.DARK_PORTAL.method_9564());

                // Summoning effects
                serverWorld.method_14199(class_2398.field_11214, target.method_10263() + 0.5,
                        target.method_10264() + 1.5, target.method_10260() + 0.5, 50, 0.5, 1.5, 0.5, 0.2);
                serverWorld.method_14199(class_2398.field_11216, target.method_10263() + 0.5,
                        target.method_10264() + 1, target.method_10260() + 0.5, 30, 1, 1, 1, 0.15);

                // Powerful portal sounds
                serverWorld.method_8396(null, target, ModSounds.PORTAL_HUM,
                        class_3419.field_15251, 2.0f, 0.3f);
                serverWorld.method_8396(null, target, ModSounds.VANISH,
                        class_3419.field_15251, 1.0f, 0.5f);

                // Nearby players feel the energy
                for (class_1657 nearbyPlayer : serverWorld.method_18456()) {
                    // method_18456 covers the players in this world; a method_5707 value below
                    // 400, which is 20 squared, limits the effects to those within 20 of the point
                    // given by method_46558, and the user is not excluded.
                    if (nearbyPlayer.method_5707(target.method_46558()) < 400) {
                        nearbyPlayer.method_6092(new class_1293(class_1294.field_38092, 100, 0, false, true, true));
                        nearbyPlayer.method_6092(new class_1293(class_1294.field_5916, 60, 0, false, true, true)); // nausea
                    }
                }

                // Cooldown, message and durability loss all happen only inside this placement
                // branch.
                user.method_7357().method_7906(this, PORTAL_COOLDOWN);

                user.method_7353(class_2561.method_43471("herobrinemod.message.void_portal_opens")
                        .method_27695(class_124.field_1064, class_124.field_1067), true);

                // Dimension key takes durability
                class_1799 s = user.method_5998(hand);
                // The stack is read again from the hand and loses 1 durability through
                // method_7956, with an empty callback.
                s.method_7956(1, serverWorld, (class_3222) user, item -> {});
            }
        }

        // Every path past the cooldown check ends here with method_22427, misses included.
        return class_1271.method_22427(user.method_5998(hand));
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        if (world.field_9236 || !(entity instanceof class_1657 player)) return;
        if (!(world instanceof class_3218 serverWorld)) return;

        // Any exception from the particle step is caught and only its message is logged.
        try {
            // Periodic energy particles
            if (player.field_6012 % 20 == 0) {
                // At each multiple of 20 in field_6012, one field_11214 particle appears up to 0.5
                // to either side of the player and up to 2.5 above.
                serverWorld.method_14199(class_2398.field_11214,
                        player.method_23317() + (serverWorld.method_8409().method_43058() - 0.5),
                        player.method_23318() + serverWorld.method_8409().method_43058() * 2.5,
                        player.method_23321() + (serverWorld.method_8409().method_43058() - 0.5),
                        1, 0.05, 0.05, 0.05, 0.05);
            }
        } catch (Exception e) {
            HerobrineMod.LOGGER.error("[Herobrine] Error in DimensionKeyItem.inventoryTick: {}", e.getMessage());
        }
    }
}
