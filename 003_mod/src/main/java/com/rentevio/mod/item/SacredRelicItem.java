/*
 * Turns using the item into a forced summon. On the server it uses up one relic unless the player
 * is in creative mode, summons a Herobrine entity 10 blocks off on both horizontal axes, and puts
 * it straight into its nightmare state. A sound, particles and a chat message to every player in
 * that world follow.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.sound.ModSounds;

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

/**
 * Sacred Relic — item that force-summons Herobrine in his Nightmare phase.
 */
public class SacredRelicItem extends class_1792 {

    public SacredRelicItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        if (world.field_9236) return class_1271.method_22427(stack);

        if (world instanceof class_3218 sw) {
            // Consume the relic
            if (!user.method_31549().field_7477) {
                stack.method_7934(1);
            }

            // Dramatic summon: go straight to Nightmare
            HerobrineEntity herobrine = HerobrineEntity.summon(sw, user.method_24515().method_10069(10, 0, 10));
            // A null summon skips the nightmare state, the effects and the messages, but the use
            // still returns success.
            if (herobrine != null) {
                herobrine.setNightmare(true);

                sw.method_8396(null, user.method_24515(),
                    ModSounds.LAUGH,
                    class_3419.field_15251, 2.0f, 0.3f);

                // Dramatic entrance particle storm
                sw.method_14199(class_2398.field_22246,
                    user.method_23317(), user.method_23318() + 2.0, user.method_23321(),
                    100, 2.0, 3.0, 2.0, 0.2);
                // The message goes to each player in this world, not only the user, and with
                // overlay false it appears in chat.
                for (class_1657 p : sw.method_18456()) {
                    p.method_7353(class_2561.method_43471("herobrinemod.message.nightmare_start")
                        .method_10852(class_2561.method_43470("\n§8The relic has been consumed. He is coming...")), false);
                }
            }

            return class_1271.method_22427(stack);
        }
        return class_1271.method_22430(stack);
    }
}
