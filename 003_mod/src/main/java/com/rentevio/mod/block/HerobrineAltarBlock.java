/*
 * Handles use with one specific held item. The client only shows a particle, while the server may
 * take one item, plays the activation sound and burst, and then either clears the player's haunt
 * through HerobrineHauntState or asks HerobrineEntity.summon for an entity placed 8 to 15 blocks
 * off on each horizontal axis.
 */
package com.rentevio.mod.block;

import com.rentevio.mod.config.HerobrineConfig;
import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.entity.HerobrineHauntState;
import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Herobrine Altar — an ominous ritual structure.
 * <p>
 * Right-clicking with the required item in the main hand:
 * - If player is already haunted: lifts the curse
 * - Otherwise: summons Herobrine near the altar
 */
public class HerobrineAltarBlock extends class_2248 {

    public HerobrineAltarBlock(class_4970.class_2251 settings) { super(settings); }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world,
                                      class_2338 pos, class_1657 player, class_3965 hit) {
        class_1799 stack = player.method_6047();
        // Any other item returns field_5811 instead of success, on both client and server, before
        // any effect or consumption.
        if (!stack.method_31574(class_1802.field_8477)) return class_1269.field_5811;

        // The client only spawns one particle 1.2 above the block centre; every state change below
        // runs on the server.
        if (world.field_9236) {
            world.method_8406(class_2398.field_11237,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5, 0, 0.1, 0);
            return class_1269.field_5812;
        }

        class_3218 sw = (class_3218) world;

        // The diamond is taken before either branch. It is spent whether the curse is lifted or a
        // summon is tried, even if the summon returns null.
        if (HerobrineConfig.get().dropCursedBook && !player.method_31549().field_7477) {
            stack.method_7934(1);
        }
        sw.method_8396(null, pos,
                ModSounds.ALTAR_ACTIVATE,
                class_3419.field_15245, 1.2f, 0.5f);
        sw.method_14199(class_2398.field_11249,
                pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                40, 0.5, 1.0, 0.5, 0.05);

        // If player is haunted: lift curse
        if (HerobrineHauntState.isHaunted(player)) {
            HerobrineHauntState.clearHaunt(player);
            player.method_7353(
                    class_2561.method_43471("herobrinemod.message.curse_lifted")
                            .method_27695(class_124.field_1060, class_124.field_1056),
                    true
            );
            sw.method_14199(class_2398.field_11207,
                    player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    30, 0.5, 1.0, 0.5, 0.05);
            return class_1269.field_5812;
        }

        // Otherwise: summon Herobrine near the altar
        class_5819 rng = world.method_8409();
        // Each axis gets a magnitude of nextInt(8) + 8, so 8 to 15, with an independent random
        // sign. For example, draws of 3 and true give dx = 11, and 0 and false give dz = -8.
        int dx = (rng.method_43048(8) + 8) * (rng.method_43056() ? 1 : -1);
        int dz = (rng.method_43048(8) + 8) * (rng.method_43056() ? 1 : -1);

        class_2338 summonCenter = pos.method_10069(dx, 0, dz);
        // Only the offset column's x and z are kept, and the height comes from the field_13203
        // heightmap there, so the altar's own Y never affects the summon height.
        int topY = sw.method_8624(class_2902.class_2903.field_13203,
                summonCenter.method_10263(), summonCenter.method_10260());
        class_2338 summonPos = new class_2338(summonCenter.method_10263(), topY, summonCenter.method_10260());

        HerobrineEntity entity = HerobrineEntity.summon(sw, summonPos);
        // The message is sent only for a non-null result; success is returned either way.
        if (entity != null) {
            player.method_7353(
                    class_2561.method_43471("herobrinemod.message.altar_summon")
                            .method_27695(class_124.field_1079, class_124.field_1056),
                    true
            );
        }

        return class_1269.field_5812;
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // One draw in eight spawns a particle over the top face, 0.2 to 0.8 across horizontally
        // and 1 to 1.5 up, drifting upward at 0.05.
        if (random.method_43048(8) == 0) {
            world.method_8406(class_2398.field_22246,
                    pos.method_10263() + 0.2 + random.method_43058() * 0.6,
                    pos.method_10264() + 1 + random.method_43058() * 0.5,
                    pos.method_10260() + 0.2 + random.method_43058() * 0.6,
                    0, 0.05, 0);
        }
    }
}
