/*
 * Whispering obsidian has a client display method and a contact handler. The display method spawns
 * sinking particles on the top face and occasional particles inside the block. The contact handler
 * works only for players, only where world.field_9236 is false, and only in a class_3218. On one
 * game tick in every 400, chosen per block, it sends the touching player a random whisper from
 * twelve keys, plays ModSounds.WHISPER at the block and spawns five particles above it. No state
 * is stored; the throttle is computed from game time and block position on each call.
 */
package com.rentevio.mod.block;

import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Whispering Obsidian: Emits ghostly whispers and particles.
 * Players touching it hear unsettling whispers periodically.
 */
public class WhisperingObsidianBlock extends class_2248 {

    /**
     * There are twelve keys, and the index is bounded by the array length, so adding or removing
     * keys needs no other change.
     */
    private static final String[] WHISPER_KEYS = {
            "herobrinemod.whispering_obsidian.w1",
            "herobrinemod.whispering_obsidian.w2",
            "herobrinemod.whispering_obsidian.w3",
            "herobrinemod.whispering_obsidian.w4",
            "herobrinemod.whispering_obsidian.w5",
            "herobrinemod.whispering_obsidian.w6",
            "herobrinemod.whispering_obsidian.w7",
            "herobrinemod.whispering_obsidian.w8",
            "herobrinemod.whispering_obsidian.w9",
            "herobrinemod.whispering_obsidian.w10",
            "herobrinemod.whispering_obsidian.w11",
            "herobrinemod.whispering_obsidian.w12"
    };

    public WhisperingObsidianBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Slowly sinking particles above the surface
        if (random.method_43048(6) == 0) {
            world.method_8406(class_2398.field_11223,
                    pos.method_10263() + random.method_43058(),
                    pos.method_10264() + 1.0,
                    pos.method_10260() + random.method_43058(),
                    0, -0.01, 0);
        }

        // Ambient particles
        if (random.method_43048(10) == 0) {
            // The chance is 1 in 10, and the particle can appear anywhere within the block volume.
            world.method_8406(class_2398.field_22246,
                    pos.method_10263() + random.method_43058(),
                    pos.method_10264() + random.method_43058(),
                    pos.method_10260() + random.method_43058(),
                    0, 0.01, 0);
        }
    }

    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        if (world.field_9236 || !(entity instanceof class_1657 player)) return;
        if (!(world instanceof class_3218 sw)) return;

        // A whisper fires only on a tick where game time mod 400 equals the block's hash mod 400,
        // so each block has its own phase. A player in contact hears at most one whisper per 400
        // ticks from each block, and only if they touch it on that exact tick. floorMod keeps a
        // negative hash in range: a hash of -5 gives 395, so the block fires when the time mod 400
        // is 395.
        if (sw.method_8510() % 400 != Math.floorMod(pos.hashCode(), 400)) return; // throttle per-block

        // The key is drawn from the server world's random source, independently of the throttle
        // above.
        String key = WHISPER_KEYS[sw.method_8409().method_43048(WHISPER_KEYS.length)];
        player.method_7353(
                class_2561.method_43471(key).method_27695(class_124.field_1080, class_124.field_1056),
                true
        );
        // The sound plays at the block, not at the player, with 0.3f and 0.5f passed after the
        // category.
        sw.method_8396(null, pos, ModSounds.WHISPER,
                class_3419.field_15251, 0.3f, 0.5f);

        // Five particles spawn centred one block above the block's middle, with a spread of 0.3 on
        // each axis and zero speed.
        sw.method_14199(class_2398.field_22246,
                pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                5, 0.3, 0.3, 0.3, 0.0);
    }
}
