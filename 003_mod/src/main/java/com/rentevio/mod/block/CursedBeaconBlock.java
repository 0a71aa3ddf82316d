/*
 * Runs a beacon-like block whose pulse affects every living player and every living non-passive
 * mob in a cube reaching 30 blocks out from its centre. Pulses come from a server tick chain that
 * starts when the block is placed and reschedules itself on each firing. A right-click also fires
 * a pulse, a louder and denser manual one that sends action-bar messages. The client only draws
 * ambient particles.
 */
package com.rentevio.mod.block;

import com.rentevio.mod.sound.ModSounds;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1296;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Cursed Beacon — a beacon that pulses dark energy outward.
 *
 * Behaviour:
 *   - Every 15-25 seconds, emits a dark pulse: nearby players get
 *     debuffs and nearby non-passive mobs are buffed
 *   - Right-click to manually trigger a stronger pulse
 *   - Has a 30-block radius effect range
 *   - Emits particles upward
 */
public class CursedBeaconBlock extends class_2248 {
    /**
     * Half the side of the affected cube, and also the distance limit for the manual pulse
     * message.
     */
    private static final double RADIUS = 30.0;
    /**
     * 300 ticks, which is 15 seconds at 20 ticks per second; this is the base wait before each
     * automatic pulse.
     */
    private static final int AUTO_PULSE_INTERVAL = 300;

    public CursedBeaconBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * Starts the tick chain, on the server only. Without this call the block would never pulse on
     * its own.
     */
    @Override
    public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        super.method_9615(state, world, pos, oldState, notify);
        if (!world.field_9236) {
            world.method_39279(pos, this, AUTO_PULSE_INTERVAL);
        }
    }

    /**
     * Rescheduling comes first so the chain continues. The delay is 300 plus nextInt(200), giving
     * 300 to 499 ticks, or about 15 to 25 seconds.
     */
    @Override
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Reschedule
        world.method_39279(pos, this, AUTO_PULSE_INTERVAL + random.method_43048(200));
        emitCursePulse(world, pos, false);
    }

    /**
     * On the client this just returns success. On the server every use fires a manual pulse and
     * then sends the user its own action-bar text, after any dark-pulse text the pulse already
     * sent them.
     */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        if (world.field_9236) return class_1269.field_5812;
        class_3218 sw = (class_3218) world;
        emitCursePulse(sw, pos, true);
        player.method_7353(class_2561.method_43471("herobrinemod.message.beacon_pulse")
                .method_27695(class_124.field_1079, class_124.field_1067), true);
        return class_1269.field_5812;
    }

    private void emitCursePulse(class_3218 world, class_2338 pos, boolean isManual) {
        // Box.of takes full side lengths, so 60 on each axis makes a cube from 30 below to 30
        // above the block centre.
        class_238 area = class_238.method_30048(pos.method_46558(), RADIUS * 2, RADIUS * 2, RADIUS * 2);

        // Affect players
        List<class_1657> players = world.method_8390(class_1657.class, area, class_1309::method_5805);
        for (class_1657 p : players) {
            p.method_6092(new class_1293(class_1294.field_5920, 100, 1));
            p.method_6092(new class_1293(class_1294.field_38092, 160, 0));
            p.method_6092(new class_1293(class_1294.field_5909, 100, 0));
            p.method_6092(new class_1293(class_1294.field_5901, 200, 0));

            // Uses squared distance: 900 is 30 squared, so only players within a 30-block sphere
            // of the centre see the message. Players in the cube's corners, up to about 52 blocks
            // away, still get the effects without the text.
            if (isManual && p.method_5707(class_243.method_24953(pos)) < 900) {
                p.method_7353(class_2561.method_43471("herobrinemod.message.dark_pulse")
                        .method_27695(class_124.field_1064, class_124.field_1056), true);
            }
        }

        // Buff nearby non-passive mobs
        List<class_1308> mobs = world.method_8390(class_1308.class, area,
                e -> e.method_5805() && !(e instanceof class_1296));
        // The query above has already dropped passive entities. Each remaining living mob gets
        // three timed effects: the first two last 200 ticks at amplifier 1, and the third lasts
        // 100 ticks at level one.
        for (class_1308 mob : mobs) {
            mob.method_6092(new class_1293(class_1294.field_5910, 200, 1));
            mob.method_6092(new class_1293(class_1294.field_5904, 200, 1));
            mob.method_6092(new class_1293(class_1294.field_5924, 100, 0));
        }

        // Visual effect
        int particleCount = isManual ? 80 : 40;
        world.method_14199(class_2398.field_22246,
                pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                particleCount, 1.5, 2.0, 1.5, 0.02);
        world.method_14199(class_2398.field_11216,
                pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                isManual ? 20 : 5, 0.5, 1.0, 0.5, 0.01);

        // Sound
        float volume = isManual ? 2.0f : 1.0f;
        // A manual pulse doubles the volume to 2.0 and adds a second sound.
        world.method_8396(null, pos, ModSounds.ALTAR_ACTIVATE, class_3419.field_15245, volume, 0.4f);
        if (isManual) {
            world.method_8396(null, pos, ModSounds.SCREECH, class_3419.field_15251, 0.5f, 0.6f);
        }
    }

    /**
     * On 1 in 8, a particle appears up to half a block above the top and rises at 0.04 to 0.06 per
     * tick. On 1 in 20, a particle appears mid-height within 0.15 of the horizontal centre.
     */
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Eerie beacon aesthetics
        if (random.method_43048(8) == 0) {
            world.method_8406(class_2398.field_22246,
                    pos.method_10263() + 0.2 + random.method_43058() * 0.6,
                    pos.method_10264() + 1.0 + random.method_43058() * 0.5,
                    pos.method_10260() + 0.2 + random.method_43058() * 0.6,
                    0, 0.04 + random.method_43058() * 0.02, 0);
        }
        if (random.method_43048(20) == 0) {
            world.method_8406(class_2398.field_23190,
                    pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.3,
                    pos.method_10264() + 0.5,
                    pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.3,
                    0, 0.02, 0);
        }
    }

}
