/*
 * Defines a sword item with two overridden hooks. On a hit, the server side puts particles and a
 * sound on every target. A HerobrineEntity target also takes an extra 50.0 damage, gets an upward
 * push and more effects, and a class_1657 attacker is healed by 2.0. On use, the server checks
 * HerobrineHauntState for the user. If the user is haunted, it clears the haunt, sends a message,
 * damages the stack by 1 and plays feedback; otherwise the use passes. The item keeps no state of
 * its own, since the haunt flag lives in HerobrineHauntState.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.entity.HerobrineHauntState;
import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Has no fields, so everything beyond the two hooks comes from the class_1832 material and
 * settings given to the super constructor.
 */
public class HerobrineSwordItem extends class_1829 {

    public HerobrineSwordItem(class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // The pattern match binds serverWorld only when the target's world is a class_3218, so on
        // the client none of the effects run and only the super call at the end takes effect.
        if (!target.method_37908().field_9236 && target.method_37908() instanceof class_3218 serverWorld) {
            // Effect for all targets
            serverWorld.method_14199(class_2398.field_11249,
                    target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                    15, 0.5, 1.0, 0.5, 0.05);
            serverWorld.method_8396(null, target.method_24515(), ModSounds.VANISH,
                    class_3419.field_15248, 0.6f, 1.2f);

            // Herobrine-specific effects
            if (target instanceof HerobrineEntity herobrine) {
                // Adds 50.0f on top of the normal hit, only for a HerobrineEntity, using a source
                // from the target's own method_48923, once the normal hit's hurt cooldown is cleared.
                herobrine.field_6008 = 0;
                herobrine.method_5643(target.method_48923().method_48831(), 50.0f);
                // Only the Y part of the current velocity changes, by 0.8, while X and Z are kept;
                // for example, a Herobrine moving at (0.2, 0, 0) ends up at (0.2, 0.8, 0).
                herobrine.method_18799(herobrine.method_18798().method_1031(0.0, 0.8, 0.0));

                // Additional Herobrine effects
                serverWorld.method_14199(class_2398.field_22246,
                        target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                        30, 0.5, 1.0, 0.5, 0.1);
                serverWorld.method_14199(class_2398.field_11221,
                        target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                        3, 0.5, 0.5, 0.5, 0.0);

                // Play dramatic sound
                serverWorld.method_8396(null, target.method_24515(), class_3417.field_15016,
                        class_3419.field_15248, 1.0f, 0.5f);
            }

            // Self-heal if the attacker is a player
            if (attacker instanceof class_1657 player) {
                player.method_6025(2.0f); // Slight self-heal from successful attack
            }
        }
        // Super is called after the extra effects on both sides, so the base hook's result is
        // always what this method returns.
        return super.method_7873(stack, target, attacker);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // On the client the use returns method_22427 at once without reading the haunt; the state
        // change, message and durability cost happen only on the server pass.
        if (world.field_9236) {
            return class_1271.method_22427(stack);
        }

        // Clear the haunt if the player is haunted
        if (HerobrineHauntState.isHaunted(user)) {
            HerobrineHauntState.clearHaunt(user);
            user.method_7353(class_2561.method_43471("herobrinemod.message.sword_cleanse")
                    .method_27695(class_124.field_1075, class_124.field_1056), true);

            // The casts rely on the early return above, which leaves only the non-client world
            // here; the lambda passed last does nothing.
            stack.method_7956(1, (class_3218) world, (class_3222) user, item -> {});

            // Visual/audio feedback
            class_3218 serverWorld = (class_3218) world;
            serverWorld.method_14199(class_2398.field_11207,
                    user.method_23317(), user.method_23318() + 1.0, user.method_23321(), 30, 0.5, 1.0, 0.5, 0.05);
            serverWorld.method_8396(null, user.method_24515(), ModSounds.ALTAR_ACTIVATE,
                    class_3419.field_15248, 0.8f, 1.5f);

            return class_1271.method_22427(stack);
        }

        // A user who is not haunted gets method_22430 rather than the method_22427 of the cleanse
        // path, and the stack is left as it was.
        return class_1271.method_22430(stack);
    }
}
