/*
 * Lets a player skip a night by using the block, at the cost of five short status effects and a
 * 30% chance of a nightmare. The use handler acts only for a server player in a class_3218 world.
 * It rejects times outside the night window, moves world time to the start of the next day,
 * applies the effects and rolls for the nightmare through HerobrineHauntState. It then sends a
 * message, spawns particles and plays two sounds. Placing the block sends a separate warning to
 * players.
 */
package com.rentevio.mod.block;

import com.rentevio.mod.entity.HerobrineHauntState;
import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class NightmareBedBlock extends class_2248 {
    public NightmareBedBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // Client calls, and any world that is not a class_3218, return without doing anything. The
        // pattern binding gives sw for the server-only calls below.
        if (world.field_9236 || !(world instanceof class_3218 sw)) return class_1269.field_5812;

        // Only a class_3222 player gets the time skip and effects. Any other player gets the same
        // result with no change.
        if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5812;

        // Position within a 24000-tick day. For example, a time of 36000 gives 12000, which falls
        // outside the window and is rejected.
        long dayTime = sw.method_8532() % 24000;

        // Can only sleep at night (dayTime 12542..23459)
        if (dayTime < 12542 || dayTime > 23459) {
            player.method_7353(class_2561.method_43471("herobrinemod.message.bed_night_only")
                .method_27695(class_124.field_1080, class_124.field_1056), true);
            return class_1269.field_5812;
        }

        // Skip to dawn
        long newTime = sw.method_8532() - (sw.method_8532() % 24000) + 24000;
        // Rounds down to the current day's start and adds one day. From time 30000 (offset 6000),
        // this gives 30000 - 6000 + 24000 = 48000, an offset of 0. Since the check above passed,
        // the jump is always forward by 24000 minus the offset.
        sw.method_29199(newTime);

        // Apply status effects on waking
        serverPlayer.method_6092(new class_1293(class_1294.field_5920, 100, 0, false, true, true));
        serverPlayer.method_6092(new class_1293(class_1294.field_5916, 200, 0, false, true, true));
        serverPlayer.method_6092(new class_1293(class_1294.field_5919, 60, 0, false, true, true));
        serverPlayer.method_6092(new class_1293(class_1294.field_38092, 300, 0, false, true, true));
        serverPlayer.method_6092(new class_1293(class_1294.field_5911, 600, 0, false, true, true));

        // 30% chance of a nightmare
        if (sw.method_8409().method_43057() < 0.3f) {
            HerobrineHauntState.beginNightmare(serverPlayer, 1200L);
            serverPlayer.method_7353(class_2561.method_43471("herobrinemod.message.bed_nightmare")
                .method_27692(class_124.field_1079), true);
        } else {
            serverPlayer.method_7353(class_2561.method_43471("herobrinemod.message.bed_dawn")
                .method_27695(class_124.field_1064, class_124.field_1056), true);
        }

        // Particles and sound
        sw.method_14199(class_2398.field_22246,
            pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
            60, 1.0, 2.0, 1.0, 0.1);
        sw.method_14199(class_2398.field_11214,
            pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
            40, 1.0, 1.0, 1.0, 0.15);
        sw.method_14199(class_2398.field_11249,
            pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
            20, 0.5, 0.5, 0.5, 0);
        // Both sounds are played at the bed with a null player argument and different pitches. The
        // second one is quieter.
        sw.method_8396(null, pos, ModSounds.LAUGH, class_3419.field_15251, 1.0f, 0.3f);
        sw.method_8396(null, pos, ModSounds.SCREECH, class_3419.field_15251, 0.8f, 0.5f);

        // Every path through this method, including the early rejections, returns
        // class_1269.field_5812.
        return class_1269.field_5812;
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
        // Curse message on placement
        if (placer instanceof class_1657 player) {
            // Only a class_1657 placer gets the message. A non-player placer, or a null one, fails
            // the instanceof check and nothing is sent.
            player.method_7353(class_2561.method_43471("herobrinemod.message.bed_wrong")
                .method_27695(class_124.field_1079, class_124.field_1056), true);
        }
    }
}
