package com.rentevio.mod.item;

import com.rentevio.mod.sound.ModSounds;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Wither Orb — raycasts from the player's eyes up to RAYCAST_RANGE blocks.
 * The impact point is the block hit, or the end of the ray when no block is hit.
 *
 * A particle beam is drawn along the path, and every living entity within
 * 8 blocks of the impact point is damaged and given status effects.
 * The orb is consumed on use.
 */
public class WitherOrbItem extends class_1792 {

    /**
     * 100 ticks is 5 seconds. It starts only after a server-side detonation.
     */
    private static final int THROW_COOLDOWN = 100;
    /**
     * This length serves both as the ray length and as the fallback impact distance, so the impact
     * is never farther than 30 blocks from the eyes.
     */
    private static final double RAYCAST_RANGE = 30.0;

    public WitherOrbItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22431(stack);
        }

        if (!world.field_9236 && world instanceof class_3218 server) {
            // Raycast: find impact point
            class_239 hit = user.method_5745(RAYCAST_RANGE, 0.0f, false);

            class_243 eyePos = user.method_33571();
            class_243 targetPos;

            // A block hit uses the exact hit location. Any other result falls back to the point 30
            // blocks along the look direction.
            if (hit.method_17783() == class_239.class_240.field_1332) {
                targetPos = hit.method_17784();
            } else {
                targetPos = eyePos.method_1019(user.method_5828(1.0f).method_1021(RAYCAST_RANGE));
            }

            double x = targetPos.field_1352, y = targetPos.field_1351, z = targetPos.field_1350;
            double distance = eyePos.method_1022(targetPos);

            // Particle beam trail from player to impact
            int steps = Math.max(1, (int)(distance / 1.5));
            // The loop is inclusive, so both ends get particles. A 30-block path gives 20 steps
            // and 21 points. The max(1, …) keeps a path shorter than 1.5 blocks from dividing by
            // zero below.
            for (int i = 0; i <= steps; i++) {
                double t = (double) i / steps;
                double px = eyePos.field_1352 + (x - eyePos.field_1352) * t;
                double py = eyePos.field_1351 + (y - eyePos.field_1351) * t;
                double pz = eyePos.field_1350 + (z - eyePos.field_1350) * t;
                server.method_14199(class_2398.field_11216, px, py, pz, 3, 0.1, 0.1, 0.1, 0.02);
                server.method_14199(class_2398.field_22246, px, py, pz, 2, 0.1, 0.1, 0.1, 0.01);
            }

            // Damage and effects on living entities near the impact (8-block radius)
            List<class_1309> targets = server.method_8390(
                class_1309.class,
                new class_238(x - 8, y - 8, z - 8, x + 8, y + 8, z + 8),
                e -> e != user && e.method_5805()
            );

            // The box is a 16-block cube centred on the impact, not a sphere. The filter leaves
            // out the user and dead entities.
            for (class_1309 target : targets) {
                target.method_5643(target.method_48923().method_48831(), 30.0f);
                // The first effect lasts 100 ticks at amplifier 2 (level III). The second lasts 60
                // ticks at amplifier 0.
                target.method_6092(new class_1293(
                    class_1294.field_5920, 100, 2, false, true, true));
                target.method_6092(new class_1293(
                    class_1294.field_5919, 60, 0, false, true, true));
            }

            // Impact particles
            server.method_14199(class_2398.field_11251, x, y, z, 40, 2.0, 2.0, 2.0, 0.2);
            server.method_14199(class_2398.field_22246, x, y, z, 30, 1.5, 1.5, 1.5, 0.15);
            server.method_14199(class_2398.field_11221, x, y, z, 5, 1.0, 1.0, 1.0, 0.0);
            server.method_14199(class_2398.field_11237, x, y, z, 20, 1.5, 1.5, 1.5, 0.1);

            server.method_8396(null, user.method_24515(),
                ModSounds.BOSS_ROAR, class_3419.field_15248, 1.0f, 0.5f);
            // This sound plays at the block containing the impact point. The one before it plays
            // at the user.
            server.method_8396(null, class_2338.method_49637(x, y, z),
                class_3417.field_15152.comp_349(), class_3419.field_15248, 0.8f, 0.6f);

            // Unlike the crystal, the orb is used up here in creative mode too.
            user.method_7357().method_7906(this, THROW_COOLDOWN);
            user.method_7353(
                class_2561.method_43471("herobrinemod.message.wither_detonated")
                    .method_27695(class_124.field_1063, class_124.field_1056),
                true
            );

            // Decrement stack (consumable)
            stack.method_7934(1);
        }

        // The client gets the same result without any of the effects above.
        return class_1271.method_22427(stack);
    }
}
