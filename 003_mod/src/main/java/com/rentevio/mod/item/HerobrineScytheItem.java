/*
 * Implements a sword-based weapon with a boosted hit, an area pull on a cooldown and a speed buff
 * while held. On a server hit, method_7873 clears the target's hurt cooldown, deals a flat bonus
 * of 30 or 90 magic damage, heals a player attacker, and damages and withers mobs around the
 * target before running the normal sword hit. Right-click is limited by a 160-tick cooldown; it
 * pulls and debuffs mobs in a 20-block box and costs 3 durability. While the scythe is selected,
 * method_7888 keeps level II speed on the wielder and adds soul particles every second.
 */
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
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/**
 * Herobrine Scythe.
 *
 * Hit: 30 bonus damage (90 against Herobrine), heals the wielder and
 * damages and withers mobs within 6 blocks of the target.
 * Right-click: pulls every mob within 20 blocks toward the user, damages, blinds and slows them.
 * Passive: grants Speed to the wielder while held.
 */
public class HerobrineScytheItem extends class_1829 {

    /**
     * Set after every server reap, even when no mob was found.
     */
    private static final int REAP_COOLDOWN = 160; // 8 seconds

    public HerobrineScytheItem(class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // Outside a server world only the base hit runs, with no bonus or area effects.
        class_3218 world = attacker.method_37908() instanceof class_3218 sw ? sw : null;
        if (world == null) return super.method_7873(stack, target, attacker);

        // Dealt as a separate damage call before the base hit logic, on top of the weapon's normal
        // damage, once the hurt cooldown that damage opened is cleared.
        float bonusDmg = target instanceof HerobrineEntity ? 90.0f : 30.0f;
        target.field_6008 = 0;
        // The magic source carries no attacker. After this, a player attacker heals 3 health,
        // which is 1.5 hearts; other attackers do not heal.
        target.method_5643(target.method_48923().method_48831(), bonusDmg);

        // Life steal: wielder heals a bit
        if (attacker instanceof class_1657) {
            ((class_1657) attacker).method_6025(3.0f);
        }

        // Wither AOE on hit — 6 block radius
        List<class_1309> nearby = world.method_8390(class_1309.class,
                target.method_5829().method_1014(6.0),
                e -> e != attacker && e.method_5805() && (e instanceof class_1308));
        // The box reaches 6 blocks around the target's bounding box and excludes only the
        // attacker. A mob target is therefore in the list too and is handled with the others after
        // the bonus: 8 damage and 5 seconds of level II wither.
        for (class_1309 e : nearby) {
            e.method_5643(e.method_48923().method_48831(), 8.0f);
            e.method_6092(new class_1293(class_1294.field_5920, 100, 1, false, true, true));
        }

        // Particles
        world.method_14199(class_2398.field_22246, target.method_23317(), target.method_23318() + 1, target.method_23321(),
                20, 0.5, 1.0, 0.5, 0.1);
        world.method_14199(class_2398.field_11249, target.method_23317(), target.method_23318() + 1, target.method_23321(),
                10, 0.3, 0.8, 0.3, 0.05);

        // A null player argument plays the sound for all nearby players at the target's block
        // position.
        world.method_8396(null, target.method_24515(), ModSounds.SCREECH, class_3419.field_15248, 0.7f, 0.5f);
        // The sword's base hit logic runs after all the bonus effects.
        return super.method_7873(stack, target, attacker);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The cooldown is tested first on both sides and returns fail while active.
        if (user.method_7357().method_7904(this)) return class_1271.method_22431(stack);

        // The client, or any world that is not a server world, returns success with no effect; the
        // reap itself runs only on the server.
        if (world.field_9236 || !(world instanceof class_3218 serverWorld)) return class_1271.method_22427(stack);

        // Reap: every mob within 20 blocks
        List<class_1309> targets = serverWorld.method_8390(class_1309.class,
                user.method_5829().method_1014(20.0),
                e -> e != user && e.method_5805() && (e instanceof class_1308));

        for (class_1309 target : targets) {
            // Unit vector from the target to the user; a mob at exactly the user's position gives
            // a zero vector and is only lifted.
            class_243 toUser = user.method_19538().method_1020(target.method_19538()).method_1029();
            // Impulse pulls them toward the user
            target.method_18799(toUser.method_1021(1.5).method_1031(0, 0.4, 0));
            // Marks the velocity as changed so the server sends it to clients. The velocity set
            // above is 1.5 toward the user plus 0.4 upward.
            target.field_6037 = true;
            // Deals 15 magic damage, then applies 5 seconds of blindness and 5 seconds of level II
            // slowness.
            target.method_5643(target.method_48923().method_48831(), 15.0f);
            target.method_6092(new class_1293(class_1294.field_5919, 100, 0, false, true, true));
            target.method_6092(new class_1293(class_1294.field_5909, 100, 1, false, true, true));
            serverWorld.method_14199(class_2398.field_22246, target.method_23317(), target.method_23318() + 1, target.method_23321(),
                    8, 0.3, 0.5, 0.3, 0.05);
        }

        serverWorld.method_14199(class_2398.field_11216, user.method_23317(), user.method_23318() + 1, user.method_23321(),
                40, 3.0, 1.5, 3.0, 0.15);
        serverWorld.method_14199(class_2398.field_22246, user.method_23317(), user.method_23318() + 1, user.method_23321(),
                30, 2.0, 1.0, 2.0, 0.1);
        serverWorld.method_8396(null, user.method_24515(), ModSounds.DARK_HEART_PULSE, class_3419.field_15248, 1.0f, 0.6f);

        // The cooldown is set before the messages and the durability cost, and applies whether or
        // not any mob was hit.
        user.method_7357().method_7906(this, REAP_COOLDOWN);
        if (targets.isEmpty()) {
            user.method_7353(class_2561.method_43471("herobrinemod.message.reap_empty").method_27695(class_124.field_1080, class_124.field_1056), true);
        } else {
            // The translated message gets the number of mobs reaped as its argument.
            user.method_7353(class_2561.method_43469("herobrinemod.message.reap_harvest", targets.size())
                    .method_27695(class_124.field_1063, class_124.field_1067), true);
        }
        // Each reap costs 3 durability; the empty callback does nothing when the scythe breaks.
        stack.method_7956(3, serverWorld, (class_3222) user, item -> {});
        return class_1271.method_22427(stack);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Acts only when the scythe is in the selected slot, on the server, and held by a player.
        if (!selected || world.field_9236 || !(entity instanceof class_1657 player)) return;
        try {
            // Level II speed for 40 ticks, refreshed every tick, so it ends about 2 seconds after
            // the scythe is deselected.
            player.method_6092(new class_1293(class_1294.field_5904, 40, 1, false, false, true));
            // Soul particles around the wielder
            if (player.field_6012 % 20 == 0 && world instanceof class_3218 sw) {
                // Two particles every 20 ticks, at a random spot within 0.4 blocks horizontally of
                // the player and up to 1.8 blocks above the feet.
                sw.method_14199(class_2398.field_22246,
                        player.method_23317() + (world.field_9229.method_43058() - 0.5) * 0.8,
                        player.method_23318() + world.field_9229.method_43058() * 1.8,
                        player.method_23321() + (world.field_9229.method_43058() - 0.5) * 0.8,
                        2, 0.05, 0.05, 0.05, 0.0);
            }
        } catch (Exception e) {
            // Exceptions are logged by message and swallowed, so one failing tick does not stop
            // later ticks.
            HerobrineMod.LOGGER.error("[Herobrine] Error in HerobrineScytheItem.inventoryTick: {}", e.getMessage());
        }
    }
}
