package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.entity.HerobrineEntity;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Phantom Blade — a sword that deals bonus damage, most of all to Herobrine. Right-click to dash.
 */
public class PhantomBladeItem extends class_1829 {

    /**
     * 100 ticks is 5 seconds at 20 ticks per second.
     */
    private static final int DASH_COOLDOWN = 100; // ticks (5 seconds)

    public PhantomBladeItem(class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // Extra damage on every hit, much more against Herobrine
        if (attacker.method_37908() instanceof class_3218 sw) {
            // This damage is dealt as a separate hit before super runs, on top of the sword's
            // normal damage: 36 against Herobrine, 12 against anything else. The hurt cooldown of
            // that damage is cleared first so it does not swallow the bonus.
            float bonusDmg = (target instanceof HerobrineEntity) ? 36.0f : 12.0f;
            target.field_6008 = 0;
            target.method_5643(target.method_48923().method_48831(), bonusDmg);
            
            // Heal the attacker
            if (attacker instanceof class_1657 player) {
                // Heals 2.0 health points on every hit, whether or not the bonus hit landed.
                player.method_6025(2.0f);
            }

            // Visual burst on hit
            sw.method_14199(class_2398.field_22246,
                target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                15, 0.5, 0.5, 0.5, 0.05);
            sw.method_14199(class_2398.field_11207,
                target.method_23317(), target.method_23318() + 0.5, target.method_23321(),
                10, 0.3, 0.3, 0.3, 0);

            sw.method_8396(null, target.method_24515(),
                class_3417.field_14999, class_3419.field_15248, 0.8f, 0.4f);
            
            // Apply a short debuff to the target
            target.method_6092(new class_1293(
                class_1294.field_5919, 40, 0, false, true, true));
        }
        // super still runs so the material's normal hit handling is kept.
        return super.method_7873(stack, target, attacker);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Runs only while the blade is the selected item of a class_1657 on the server.
        if (!selected || !(entity instanceof class_1657 player) || world.field_9236) return;
        try {
            // Reapplied every tick for 40 ticks, so the effect lapses within 2 seconds of
            // switching away.
            player.method_6092(new class_1293(
                class_1294.field_5904, 40, 1, false, false, true));

            // One particle on one tick in 8.
            if (player.field_6012 % 8 == 0 && world instanceof class_3218 sw) {
                sw.method_14199(class_2398.field_11207,
                    player.method_23317() + (world.field_9229.method_43058() - 0.5) * 0.5,
                    player.method_23318() + player.method_37908().method_8409().method_43058() * 1.5,
                    player.method_23321() + (world.field_9229.method_43058() - 0.5) * 0.5,
                    1, 0.05, 0.05, 0.05, 0);
            }
        } catch (Exception e) {
            HerobrineMod.LOGGER.error("[Herobrine] Error in PhantomBladeItem.inventoryTick: {}", e.getMessage());
        }
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Checked before the side test, so both sides refuse the dash while cooling down.
        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22431(user.method_5998(hand));
        }
        if (!world.field_9236 && world instanceof class_3218 sw) {
            // Dash 15 blocks along the look direction, ignoring obstacles
            class_243 look = user.method_5828(1.0f);
            // Offsets of 15 times the look vector, e.g. look (0, 0, 1) targets 15 blocks along Z.
            double targetX = user.method_23317() + look.field_1352 * 15;
            double targetZ = user.method_23321() + look.field_1350 * 15;
            
            // Find safe landing from sky down (ignore obstacles)
            int topY = sw.method_8624(class_2902.class_2903.field_13203, 
                (int)Math.floor(targetX), (int)Math.floor(targetZ));

            // Departure burst at the starting position
            sw.method_14199(class_2398.field_22246, user.method_23317(), user.method_23318() + 1.0, user.method_23321(), 30, 0.5, 1.0, 0.5, 0.1);
            sw.method_14199(class_2398.field_11237, user.method_23317(), user.method_23318() + 1.0, user.method_23321(), 20, 0.3, 0.8, 0.3, 0.05);

            // X and Z keep their fractions; Y is replaced by the heightmap value, so the dash
            // lands on top of that column whatever is in between.
            user.method_5859(targetX, topY, targetZ);

            sw.method_14199(class_2398.field_11214, targetX, topY + 1.0, targetZ, 25, 0.5, 1.0, 0.5, 0.15);
            // method_24515 is read after the teleport, so the sound plays at the landing point.
            sw.method_8396(null, user.method_24515(), class_3417.field_14879, class_3419.field_15248, 0.6f, 0.8f);

            // Set only on the server branch after a completed dash.
            user.method_7357().method_7906(this, DASH_COOLDOWN);
            user.method_7353(class_2561.method_43471("herobrinemod.message.phantom_dash")
                .method_27695(class_124.field_1075, class_124.field_1056), true);
        }
        return class_1271.method_22427(user.method_5998(hand));
    }
}
