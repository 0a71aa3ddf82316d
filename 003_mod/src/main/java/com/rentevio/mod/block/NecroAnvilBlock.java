/*
 * Turns one cursed diamond into a random legendary item when a player uses the block while holding
 * it, and gives the block occasional ambient particles. The use handler checks the held stack,
 * stops early on the client side, spends the diamond, picks a reward, hands it over and plays
 * server-side particles and a sound. method_9496 runs separately, rolling its own odds on the
 * random it is given.
 */
package com.rentevio.mod.block;

import com.rentevio.mod.item.ModItems;
import com.rentevio.mod.sound.ModSounds;

import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public class NecroAnvilBlock extends class_2248 {
    /**
     * Possible rewards. The index is drawn uniformly from 0 to size-1, so each of the six items
     * has a 1 in 6 chance.
     */
    private static final List<class_1792> LEGENDARY_LOOT = List.of(
        ModItems.PHANTOM_BLADE, ModItems.BLOOD_FANG, ModItems.CURSED_CROWN,
        ModItems.DIMENSION_KEY, ModItems.HEROBRINE_SCYTHE, ModItems.VOID_BLADE
    );

    public NecroAnvilBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        class_1799 held = player.method_6047();
        // The item check comes before the side check, so any other held item returns field_5811 on
        // both sides without changing anything.
        if (!held.method_31574(ModItems.CURSED_DIAMOND)) return class_1269.field_5811;

        if (world.field_9236) return class_1269.field_5812;

        class_3218 serverWorld = (class_3218) world;

        // Consume 1 Cursed Diamond
        if (!player.method_31549().field_7477) {
            // Players whose abilities have field_7477 set keep their diamond, so for them one
            // diamond gives unlimited rolls.
            held.method_7934(1);
        }

        // Select random legendary reward
        class_1792 reward = LEGENDARY_LOOT.get(serverWorld.method_8409().method_43048(LEGENDARY_LOOT.size()));
        class_1799 rewardStack = new class_1799(reward);
        // What does not fit in the inventory is dropped at the player instead.
        if (!player.method_31548().method_7394(rewardStack)) {
            player.method_7328(rewardStack, false);
        }

        // Dramatic effects
        serverWorld.method_14199(class_2398.field_22246,
            pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
            40, 0.8, 1.2, 0.8, 0.03);
        serverWorld.method_14199(class_2398.field_20534,
            pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
            20, 0.6, 0.6, 0.6, 0.01);
        serverWorld.method_8396(null, pos, ModSounds.BOSS_ROAR, class_3419.field_15245, 2.0f, 0.5f);

        return class_1269.field_5812;
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // One call in 12 spawns a particle, and the coin flip below chooses which kind, so each
        // kind appears on about 1 call in 24.
        if (random.method_43048(12) == 0) {
            if (random.method_43056()) {
                // x and z fall between 0.2 and 0.8 across the block, at 0.8 height, with a slight
                // downward velocity.
                world.method_8406(class_2398.field_20534,
                    pos.method_10263() + 0.2 + random.method_43058() * 0.6, pos.method_10264() + 0.8,
                    pos.method_10260() + 0.2 + random.method_43058() * 0.6, 0, -0.02, 0);
            } else {
                // x and z fall within 0.2 of the centre and y falls between 0.5 and 1.0, with a
                // slight upward velocity.
                world.method_8406(class_2398.field_22246,
                    pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.4, pos.method_10264() + 0.5 + random.method_43058() * 0.5,
                    pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.4, 0, 0.02, 0);
            }
        }
    }
}
