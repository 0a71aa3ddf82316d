/*
 * Implements a consumable item with an area burst on use and passive effects while carried. A
 * right-click does its work only on the server, and only when the item is not cooling down. It
 * applies status effects to other players within 12 blocks, damages and debuffs living hostile
 * mobs in a box around the user, plays particles and sounds, removes one item outside creative
 * mode and starts a 100-tick cooldown. On every inventory tick it refreshes night vision, and on
 * fixed tick intervals it checks for Herobrine entities within 50 blocks and emits ambient
 * particles.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.sound.ModSounds;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3419;

/**
 * Ghost Dust.
 *
 * Use: blinds, slows and darkens other players within 12 blocks, and hurts,
 * blinds and slows hostile mobs in the same range.
 * Consumed on use outside creative mode, with a cooldown afterwards.
 *
 * While carried it grants night vision and signals a nearby Herobrine.
 */
public class GhostDustItem extends class_1792 {

    /**
     * Ticks the cooldown manager blocks further use after a throw, so a second right-click within
     * 5 seconds returns fail at the top of method_7836.
     */
    private static final int DUST_COOLDOWN = 100; // ticks (5 seconds)

    public GhostDustItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // The cooldown is checked before the client and server paths split, so both sides refuse
        // the use and nothing is consumed.
        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22431(user.method_5998(hand));
        }

        class_1799 stack = user.method_5998(hand);

        // The client returns success and does nothing else; all effects, item removal and the
        // cooldown happen on the server pass.
        if (world.field_9236) return class_1271.method_22427(stack);

        if (world instanceof class_3218 serverWorld) {
            // Players are filtered by squared distance against 144, which is a true 12-block
            // sphere. Mobs below come from a box grown 12 blocks on each side of the user's
            // bounding box, so a mob near a box corner can be farther than 12 blocks away.
            double radius = 12.0;
            // Blind, slow and darken nearby players
            for (class_1657 p : serverWorld.method_18456()) {
                // The user is skipped, and the comparison is strict, so a player exactly 12 blocks
                // away is unaffected.
                if (p != user && p.method_5858(user) < radius * radius) {
                    // Durations are in ticks: 100 is 5 seconds and 80 is 4. Amplifier 2 on the
                    // second effect means level III. The trailing flags turn off ambient style and
                    // show particles and the icon.
                    p.method_6092(new class_1293(class_1294.field_5919, 100, 0, false, true, true));
                    p.method_6092(new class_1293(class_1294.field_5909, 80, 2, false, true, true));
                    p.method_6092(new class_1293(class_1294.field_38092, 80, 0, false, true, true));
                }
            }
            // Hurt, blind and slow nearby hostile mobs
            List<class_1309> nearby = serverWorld.method_8390(class_1309.class,
                    user.method_5829().method_1014(radius),
                    e -> e instanceof class_1588 && e.method_5805());
            for (class_1309 mob : nearby) {
                // Deals 8 damage from the magic damage source, with no attacker attached.
                mob.method_5643(mob.method_48923().method_48831(), 8.0F);
                mob.method_6092(new class_1293(class_1294.field_5919, 120, 0));
                mob.method_6092(new class_1293(class_1294.field_5909, 100, 1));
            }
            // Particles and sound
            serverWorld.method_14199(class_2398.field_11237,
                    user.method_23317(), user.method_23318() + 1, user.method_23321(),
                    80, 4.0, 2.0, 4.0, 0.08);
            serverWorld.method_14199(class_2398.field_22246,
                    user.method_23317(), user.method_23318() + 1, user.method_23321(),
                    40, 3.0, 1.5, 3.0, 0.05);
            serverWorld.method_14199(class_2398.field_11207,
                    user.method_23317(), user.method_23318() + 1.5, user.method_23321(),
                    20, 2.0, 1.0, 2.0, 0.03);
            serverWorld.method_8396(null, user.method_24515(), ModSounds.VANISH, class_3419.field_15248, 1.0f, 0.4f);
            serverWorld.method_8396(null, user.method_24515(), ModSounds.WHISPER, class_3419.field_15251, 0.8f, 0.3f);

            // Creative players keep the stack and everyone else loses one item; the cooldown below
            // is set either way.
            if (!user.method_31549().field_7477) stack.method_7934(1);
            user.method_7357().method_7906(this, DUST_COOLDOWN);
            // The true flag shows the translated message above the hotbar instead of in chat.
            user.method_7353(class_2561.method_43471("herobrinemod.message.ghost_dust").method_27692(class_124.field_1063), true);
            return class_1271.method_22427(stack);
        }
        // Reached only by a world that is neither the client nor a server world; the use passes
        // without effect.
        return class_1271.method_22430(stack);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // inventoryTick runs for each inventory stack that holds the dust, so several stacks apply
        // these effects once per stack per tick.
        if (world.field_9236 || !(entity instanceof class_1657 player)) return;
        if (!(world instanceof class_3218 sw)) return;
        // Night vision is reapplied every tick for 220 ticks, so it stays on while the dust is
        // carried and runs out about 11 seconds after it leaves the inventory.
        try {
            // Passive night vision while carried
            player.method_6092(new class_1293(class_1294.field_5925, 220, 0, false, false, true));
            // Herobrine proximity indicator
            if (player.field_6012 % 40 == 0) {
                // 2500 is 50 squared, so any Herobrine within 50 blocks counts; this search only
                // happens when the player's age is a multiple of 40 ticks.
                List<? extends HerobrineEntity> nearby = sw.method_18198(
                    HerobrineMod.HEROBRINE_ENTITY_TYPE, e -> e.method_5858(player) < 2500);
                if (!nearby.isEmpty()) {
                    sw.method_14199(class_2398.field_22246, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                            5, 0.3, 0.3, 0.3, 0.02);
                    sw.method_8396(null, player.method_24515(), ModSounds.HEARTBEAT, class_3419.field_15248,
                            0.3f, 0.8f);
                }
            }
            // Ghostly particles around player
            if (player.field_6012 % 15 == 0) {
                // A count of 0 sends one particle moving at (0, 0.02, 0) times the speed 1.
                sw.method_14199(class_2398.field_11207,
                        player.method_23317() + (world.method_8409().method_43058() - 0.5) * 0.3, player.method_23318() + world.method_8409().method_43058() * 2, player.method_23321() + (world.method_8409().method_43058() - 0.5) * 0.3,
                        0, 0, 0.02, 0, 1.0);
            }
        } catch (Exception e) {
            // Any exception is logged with its message only and then swallowed, so a failure skips
            // the rest of this tick without breaking the inventory update.
            HerobrineMod.LOGGER.error("[Herobrine] Error in GhostDustItem.inventoryTick: {}", e.getMessage());
        }
    }
}
