/*
 * A thin panel filling only the last tenth of its block along z. Using it on the server sends one
 * of eight random message keys, spawns a particle cloud at its z = 1 face, plays a whisper at
 * pitch 0.2 and applies a short status effect. Its display method adds occasional paired particles
 * on the panel.
 */
package com.rentevio.mod.block;

import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public class HauntedPaintingBlock extends class_2248 {

    /**
     * The box spans full x and y but only z 0.9 to 1.0, a slab one tenth of a block deep; both
     * shape methods return this one shared instance.
     */
    private static final class_265 SHAPE = class_259.method_1081(0.0, 0.0, 0.9, 1.0, 1.0, 1.0);

    private static final String[] MESSAGE_KEYS = {
            "herobrinemod.haunted_painting.msg1",
            "herobrinemod.haunted_painting.msg2",
            "herobrinemod.haunted_painting.msg3",
            "herobrinemod.haunted_painting.msg4",
            "herobrinemod.haunted_painting.msg5",
            "herobrinemod.haunted_painting.msg6",
            "herobrinemod.haunted_painting.msg7",
            "herobrinemod.haunted_painting.msg8",
    };

    public HauntedPaintingBlock(class_4970.class_2251 settings) { super(settings); }

    public class_265 getOutlineShape(class_2680 state, class_1937 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Eerie eyes reflection particle
        if (random.method_43048(4) == 0) {
            // The two points are mirrored about x = 0.5 at the same height, just inside the slab
            // at z = 0.95, and drift at 0.01 along z.
            world.method_8406(class_2398.field_22246, pos.method_10263() + 0.35, pos.method_10264() + 0.65, pos.method_10260() + 0.95, 0, 0, 0.01);
            world.method_8406(class_2398.field_22246, pos.method_10263() + 0.65, pos.method_10264() + 0.65, pos.method_10260() + 0.95, 0, 0, 0.01);
        }
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // This callback receives no hand, so it delegates to onUse with the fixed constant
        // field_5808.
        return onUse(state, world, pos, player, class_1268.field_5808, hit);
    }

    public class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos,
                            class_1657 player, class_1268 hand, class_3965 hit) {
        // The early return means the cast to class_3218 below only happens when field_9236 is not
        // set, so the random pick and all effects run on that side only.
        if (world.field_9236) return class_1269.field_5812;

        class_3218 sw = (class_3218) world;

        // Pick a random unsettling message
        String key = MESSAGE_KEYS[sw.method_8409().method_43048(MESSAGE_KEYS.length)];
        // The key is drawn with nextInt over the array length, so the index is always 0 to 7 and
        // added keys join the draw automatically.
        player.method_7353(class_2561.method_43471(key), true);

        // There are twenty particles, centred on the z = 1 face where the slab sits, with spread
        // 0.5, 0.5, 0.2 and speed 0.
        sw.method_14199(class_2398.field_22246,
                pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 1.0,
                20, 0.5, 0.5, 0.2, 0);
        sw.method_8396(null, pos,
                ModSounds.WHISPER,
                class_3419.field_15251, 1f, 0.2f);

        // Brief effect (3 seconds)
        player.method_6092(new class_1293(class_1294.field_38092, 60, 0, false, true, true));

        return class_1269.field_5812;
    }
}
