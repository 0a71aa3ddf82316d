/*
 * A narrow block that, when used on the server, shows a title line followed by one of fifteen
 * random message keys, plays a whisper and, in a class_3218 world, spawns a small puff of
 * particles. Its display method occasionally releases one slowly rising particle.
 */
package com.rentevio.mod.block;

import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1269;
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

public class HauntedSignBlock extends class_2248 {

    private static final String[] MESSAGE_KEYS = {
            "herobrinemod.haunted_sign.msg1",
            "herobrinemod.haunted_sign.msg2",
            "herobrinemod.haunted_sign.msg3",
            "herobrinemod.haunted_sign.msg4",
            "herobrinemod.haunted_sign.msg5",
            "herobrinemod.haunted_sign.msg6",
            "herobrinemod.haunted_sign.msg7",
            "herobrinemod.haunted_sign.msg8",
            "herobrinemod.haunted_sign.msg9",
            "herobrinemod.haunted_sign.msg10",
            "herobrinemod.haunted_sign.msg11",
            "herobrinemod.haunted_sign.msg12",
            "herobrinemod.haunted_sign.msg13",
            "herobrinemod.haunted_sign.msg14",
            "herobrinemod.haunted_sign.msg15"
    };

    public HauntedSignBlock(class_4970.class_2251 settings) { super(settings); }

    @Override
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                   class_1657 player, class_3965 hit) {
        // The client side returns success at once, so the message, sound and particles are
        // produced only on the other side.
        if (world.field_9236) return class_1269.field_5812;

        // nextInt over the array length yields 0 to 14 here, so entries can be added or removed
        // without touching the draw.
        int idx = world.method_8409().method_43048(MESSAGE_KEYS.length);
        String key = MESSAGE_KEYS[idx];

        // Only the appended message is styled by method_27695; the title text keeps its default
        // style. The false flag differs from the painting and the altar, which pass true.
        player.method_7353(
                class_2561.method_43471("herobrinemod.message.haunted_sign_title")
                        .method_10852(class_2561.method_43471(key)
                                .method_27695(class_124.field_1079, class_124.field_1056)),
                false
        );

        world.method_8396(null, pos, ModSounds.WHISPER,
                class_3419.field_15245, 0.8f, 0.5f);

        // The pattern match both checks and casts, so particles are skipped for any world that is
        // not a class_3218 while the message and sound above still happen.
        if (world instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_22246,
                    pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                    10, 0.3, 0.5, 0.3, 0.02);
        }

        return class_1269.field_5812;
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // One draw in ten spawns a particle within 0.25 of the centre horizontally and 0.5 to 1.0
        // up, moving upward at 0.01.
        if (random.method_43048(10) == 0) {
            world.method_8406(class_2398.field_23114,
                    pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.5,
                    pos.method_10264() + 0.5 + random.method_43058() * 0.5,
                    pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.5,
                    0, 0.01, 0);
        }
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world,
                                 class_2338 pos, class_3726 context) {
        // A new box is built on each call: 0.6 wide on x and 0.7 on z, both centred on 0.5, and
        // full height.
        return class_259.method_1081(0.2, 0.0, 0.15, 0.8, 1.0, 0.85);
    }
}
