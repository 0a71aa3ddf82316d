/*
 * When a player uses the tombstone, the tombstone picks one of ten epitaph keys at random. On the
 * side where world.field_9236 is false, it sends that player a title with the chosen epitaph
 * appended in quotes, plays ModSounds.WHISPER at the block and spawns a burst of particles above
 * it. On the other side it returns the same class_1269 value and does nothing else. Apart from
 * that, method_9496 occasionally spawns a single particle over the block, roughly once in every
 * twelve calls, and keeps no state between calls.
 */
package com.rentevio.mod.block;

import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Tombstone: Right-click for a ghostly epitaph message.
 */
public class TombstoneBlock extends class_2248 {

    /**
     * These are translation keys, not literal text, so the wording shown to the player comes from
     * the language files through class_2561.method_43471. Adding a key here widens the random pick
     * with no other change, because the index is bounded by the array length.
     */
    private static final String[] EPITAPH_KEYS = {
            "herobrinemod.tombstone.epitaph1",
            "herobrinemod.tombstone.epitaph2",
            "herobrinemod.tombstone.epitaph3",
            "herobrinemod.tombstone.epitaph4",
            "herobrinemod.tombstone.epitaph5",
            "herobrinemod.tombstone.epitaph6",
            "herobrinemod.tombstone.epitaph7",
            "herobrinemod.tombstone.epitaph8",
            "herobrinemod.tombstone.epitaph9",
            "herobrinemod.tombstone.epitaph10"
    };

    public TombstoneBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // When world.field_9236 is true the method returns at once, so the message, sound and
        // particles are produced once, from the other side only.
        if (world.field_9236) return class_1269.field_5812;

        class_5819 rng = world.method_8409();
        // The bound passed to method_43048 is EPITAPH_KEYS.length, which keeps the index inside
        // the array; with ten keys that is 0 to 9.
        String epitaphKey = EPITAPH_KEYS[rng.method_43048(EPITAPH_KEYS.length)];

        // Only the epitaph line is styled; the title keeps its own formatting
        player.method_7353(
                class_2561.method_43471("herobrinemod.message.tombstone_title")
                        .method_10852(class_2561.method_43470("\n\u00a77  \"")
                                .method_10852(class_2561.method_43471(epitaphKey))
                                .method_10852(class_2561.method_43470("\""))
                                .method_27695(class_124.field_1063, class_124.field_1056)),
                false
        );

        // A null first argument with the block position plays the sound at the tombstone itself;
        // 0.6f and 0.4f are passed after the category.
        world.method_8396(null, pos, ModSounds.WHISPER, class_3419.field_15245, 0.6f, 0.4f);

        // method_14199 exists on class_3218, so the cast check guards it. It spawns 15 particles
        // centred one block above the block's middle (x+0.5, y+1.0, z+0.5) with spreads 0.3, 0.5,
        // 0.3 and a speed of 0.02.
        if (world instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_11251,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    15, 0.3, 0.5, 0.3, 0.02);
        }

        return class_1269.field_5812;
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // The chance is 1 in 12 per call. Each horizontal offset is 0.3 plus up to 0.4, which
        // keeps the particle in the middle 0.3 to 0.7 of the block, and the height falls between
        // 0.8 and 1.1. For example, a draw of 0.5 gives x+0.5.
        if (random.method_43048(12) == 0) {
            world.method_8406(class_2398.field_11251,
                    pos.method_10263() + 0.3 + random.method_43058() * 0.4,
                    pos.method_10264() + 0.8 + random.method_43058() * 0.3,
                    pos.method_10260() + 0.3 + random.method_43058() * 0.4,
                    0, 0.01, 0);
        }
    }
}
