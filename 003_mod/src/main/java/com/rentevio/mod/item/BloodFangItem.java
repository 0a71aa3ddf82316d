package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.sound.ModSounds;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Unique Weapon — Blood Fang
 *
 * - Passive: deals +8 extra damage on every hit.
 * - On right-click: Blood Rage — gains Strength III + Speed III for 8 seconds,
 *   at the cost of 5 durability.
 * - While held: every 3 seconds drains a nearby mob, healing the player.
 *
 * Herobrine counter: Deals triple bonus damage to the Herobrine entity.
 */
public class BloodFangItem extends class_1829 {

    /**
     * Cooldown outlasts the rage, 400 vs 160 ticks, leaving 240 ticks between a rage ending and
     * the next use.
     */
    private static final int RAGE_COOLDOWN = 400; // ticks (20s)
    private static final int RAGE_DURATION = 160; // ticks (8s)

    public BloodFangItem(class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        if (attacker.method_37908() instanceof class_3218 sw) {
            // Bonus damage
            float bonusDmg = 8f;
            // 24 is three times the normal bonus of 8.
            if (target instanceof HerobrineEntity) {
                bonusDmg = 24f; // COUNTER-BEHAVIOR: +200% vs Herobrine
            }
            // A separate hit before super.method_7873, so the bonus lands on top of the sword's
            // own damage; the sword hit's hurt cooldown is cleared first so it is not swallowed.
            target.field_6008 = 0;
            target.method_5643(target.method_48923().method_48831(), bonusDmg);

            // Lifesteal particle (blood)
            if (attacker instanceof class_1657 player) {
                // Small self-heal
                player.method_6025(bonusDmg * 0.3f);
                sw.method_14199(class_2398.field_20534,
                        attacker.method_23317(), attacker.method_23318() + 1, attacker.method_23321(), 8, 0.3, 0.3, 0.3, 0);
            }
            sw.method_14199(class_2398.field_20534,
                    target.method_23317(), target.method_23318() + 1, target.method_23321(), 12, 0.4, 0.4, 0.4, 0.02);
            sw.method_8396(null, target.method_24515(), class_3417.field_14625,
                    class_3419.field_15248, 0.5f, 0.4f);

            // Lingering blood effect on the target
            target.method_6092(new class_1293(class_1294.field_5920, 60, 1));
        }
        return super.method_7873(stack, target, attacker);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Passive: drain a nearby mob every 3 seconds while held
        if (!selected || world.field_9236) return;
        if (!(entity instanceof class_1657 player)) return;
        if (!(world instanceof class_3218 sw)) return;
        // An exception is logged by message only and does not propagate out of the tick.
        try {
        // Fires when field_6012 is a multiple of 60, once every 3 seconds at 20 ticks per second.
        if (player.field_6012 % 60 == 0) {
            // nearby mob drain
            List<class_1309> targets = sw.method_8390(class_1309.class,
                    player.method_5829().method_1014(8),
                    e -> e instanceof class_1308 && e.method_5805());
            if (!targets.isEmpty()) {
                // Takes the first match in list order, not the nearest mob.
                class_1309 t = targets.get(0);
                // Fixed 2 damage and 1 heal per pulse, whatever the target.
                t.method_5643(t.method_48923().method_48831(), 2.0f);
                player.method_6025(1.0f);
                sw.method_14199(class_2398.field_20534,
                        t.method_23317(), t.method_23318() + 1, t.method_23321(), 3, 0.1, 0.1, 0.1, 0);
            }
        }
        } catch (Exception e) { HerobrineMod.LOGGER.error("[Herobrine] Error in BloodFangItem.inventoryTick: {}", e.getMessage()); }
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // While on cooldown, the use fails with method_22431 and applies nothing.
        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22431(user.method_5998(hand));
        }
        if (!world.field_9236) {
            // Blood Rage
            user.method_6092(new class_1293(class_1294.field_5910, RAGE_DURATION, 2));
            user.method_6092(new class_1293(class_1294.field_5904, RAGE_DURATION, 2));
            user.method_6092(new class_1293(class_1294.field_5907, RAGE_DURATION, 0));
            // Lasts RAGE_DURATION + 100 = 260 ticks, outliving the other three effects.
            user.method_6092(new class_1293(class_1294.field_5911, RAGE_DURATION + 100, 1));

            // This cast, and the class_3222 cast below, depend on field_9236 being false in this
            // branch.
            class_3218 sw = (class_3218) world;
            sw.method_14199(class_2398.field_11216,
                    user.method_23317(), user.method_23318() + 1, user.method_23321(), 40, 2, 1, 2, 0.1);
            sw.method_8396(null, user.method_24515(), ModSounds.BOSS_ROAR,
                    class_3419.field_15248, 1.0f, 0.8f);

            // Cooldown is set before the durability cost, so it still applies if the cost uses up
            // the stack.
            user.method_7357().method_7906(this, RAGE_COOLDOWN);
            user.method_7353(class_2561.method_43471("herobrinemod.message.blood_rage")
                    .method_27695(class_124.field_1061, class_124.field_1067), true);

            // Durability cost
            class_1799 stack = user.method_5998(hand);
            stack.method_7956(5, sw, (class_3222) user, item -> {});
        }
        return class_1271.method_22427(user.method_5998(hand));
    }
}
