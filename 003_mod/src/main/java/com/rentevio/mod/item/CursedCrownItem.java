/*
 * Using the crown on the server, outside cooldown, spawns two to four shadow clones in a ring
 * around the user. Each clone gets a lifetime and the boss-minion flag. The use then plays
 * particles and sounds, starts a 30-second cooldown, shows a message and adds one damage. While
 * the crown sits in the inventory, every 2 seconds it buffs all shadow clones within 25 blocks of
 * the holder.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.entity.ShadowCloneEntity;
import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3419;

/**
 * Cursed Crown — Boss tier late-game item.
 *
 * Right-click: Summons 2-4 Shadow Clones around the player.
 * Holding it: periodically empowers nearby Shadow Clones.
 * Each summon burns 1 durability.
 */
public class CursedCrownItem extends class_1792 {

    private static final int SUMMON_COOLDOWN = 600; // 30 s

    public CursedCrownItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // During cooldown the use fails with nothing summoned and no damage taken.
        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22431(user.method_5998(hand));
        }
        if (!world.field_9236 && world instanceof class_3218 sw) {
            // The draw from 3 values gives 0 to 2, hence 2 to 4 clones.
            int count = 2 + sw.method_8409().method_43048(3); // 2-4 clones
            for (int i = 0; i < count; i++) {
                // Evenly spaced around the ring; 4 clones sit at 0°, 90°, 180° and 270°, each
                // pushed up to 0.5 radians further.
                double angle = (2 * Math.PI / count) * i + sw.method_8409().method_43058() * 0.5;
                // The ring radius is between 5 and 8 blocks.
                double dist  = 5 + sw.method_8409().method_43058() * 3;
                // The int cast truncates toward zero, so negative coordinates round toward the
                // origin, not down.
                int sx = (int)(user.method_23317() + Math.cos(angle) * dist);
                int sz = (int)(user.method_23321() + Math.sin(angle) * dist);
                // Y comes from a heightmap lookup at that column, placing the clone at the
                // surface.
                int sy = sw.method_8624(class_2902.class_2903.field_13203, sx, sz);
                // A null result just skips that clone, so fewer may appear than were rolled.
                ShadowCloneEntity clone = HerobrineMod.SHADOW_CLONE_ENTITY_TYPE.method_5883(sw);
                if (clone != null) {
                    // Adding 0.5 centres the clone in its block column; its yaw is random between
                    // 0 and 360.
                    clone.method_5808(sx + 0.5, sy, sz + 0.5,
                            sw.method_8409().method_43057() * 360f, 0f);
                    // Each clone gets a 1200-tick lifetime and the boss-minion flag before it is
                    // added to the world.
                    clone.setLifetimeTicks(1200);
                    clone.setBossMinion(true);
                    sw.method_8649(clone);
                }
            }
            sw.method_14199(class_2398.field_11216,
                    user.method_23317(), user.method_23318() + 2, user.method_23321(), 60, 3, 2, 3, 0.15);
            sw.method_14199(class_2398.field_22246,
                    user.method_23317(), user.method_23318() + 1, user.method_23321(), 40, 2, 1, 2, 0.1);
            sw.method_8396(null, user.method_24515(), ModSounds.BOSS_ROAR,
                    class_3419.field_15251, 1.5f, 0.5f);
            sw.method_8396(null, user.method_24515(), ModSounds.CHANT,
                    class_3419.field_15251, 1.0f, 0.3f);

            user.method_7357().method_7906(this, SUMMON_COOLDOWN);
            user.method_7353(class_2561.method_43471("herobrinemod.message.crown_summon")
                    .method_27695(class_124.field_1064, class_124.field_1067), true);
            // Durability cost
            class_1799 stack = user.method_5998(hand);
            // One damage per summon, applied only while below the maximum, so damage stops at the
            // maximum rather than going past it.
            if (stack.method_7919() < stack.method_7936()) stack.method_7974(stack.method_7919() + 1);
        }
        // The client also gets success; the summon itself happened only on the server.
        return class_1271.method_22427(user.method_5998(hand));
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        if (world.field_9236 || !(entity instanceof class_1657 player) || !(world instanceof class_3218 sw)) return;
        try {
        // Every 40 ticks, whether or not the crown is selected, clones within 25 blocks (625 =
        // 25²) get two effects for 80 ticks. That is twice the pulse gap, so the buffs do not
        // lapse while the holder stays near.
        if (player.field_6012 % 40 == 0) {
            // Aura pulse — empower nearby clones
            var clones = sw.method_18198(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE,
                    e -> e.method_5858(player) < 625);
            // This matches every shadow clone in range, not only those this player summoned.
            for (ShadowCloneEntity clone : clones) {
                clone.method_6092(new class_1293(class_1294.field_5910, 80, 1));
                clone.method_6092(new class_1293(class_1294.field_5904, 80, 1));
            }
        }
        } catch (Exception e) { HerobrineMod.LOGGER.error("[Herobrine] Error in CursedCrownItem.inventoryTick: {}", e.getMessage()); }
    }
}
