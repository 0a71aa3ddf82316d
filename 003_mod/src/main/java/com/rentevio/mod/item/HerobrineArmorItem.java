/*
 * Defines armor pieces that grant status effects from their inventory tick. Each tick, for each
 * stack of this armor in a player's inventory, it checks the player's four armor slots. Any slot
 * holding this class grants three base effects, and all four slots grant three more plus one
 * health per second. The effects last 220 ticks and are refreshed every tick, so they last only
 * while the condition holds and run out about 11 seconds after it stops.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.HerobrineMod;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_6880;

/**
 * Herobrine armor.
 *
 * Any piece worn: night vision, fire resistance and water breathing.
 *
 * Full Set Bonuses (all 4 pieces):
 *   - Resistance II + Slow Falling + Strength (passive)
 *   - Slow healing up to full health
 */
public class HerobrineArmorItem extends class_1738 {

    /**
     * The equipment slot given at construction, kept alongside the armor type derived from it.
     */
    private final class_1304 slot;

    public HerobrineArmorItem(class_6880<class_1741> material, class_1304 slot, class_1792.class_1793 settings) {
        super(material, slotToType(slot), settings);
        this.slot = slot;
    }

    /**
     * Maps an equipment slot to the armor type the superclass needs. Each of the four armor slots
     * gets its own type, and any other slot falls back to the same type as field_6174.
     */
    private static class_1738.class_8051 slotToType(class_1304 slot) {
        return switch (slot) {
            case field_6169 -> class_1738.class_8051.field_41934;
            case field_6174 -> class_1738.class_8051.field_41935;
            case field_6172 -> class_1738.class_8051.field_41936;
            case field_6166 -> class_1738.class_8051.field_41937;
            default -> class_1738.class_8051.field_41935;
        };
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Runs on the server for player holders only. The slot arguments are ignored and worn
        // state is read from the player's equipment, so an unworn piece in the inventory still
        // applies the effects when another piece is worn.
        if (world.field_9236 || !(entity instanceof class_1657 player)) return;

        try {
            boolean fullSet = hasFullSet(player);
            boolean anyWorn = isWearing(player, class_1304.field_6169) || isWearing(player, class_1304.field_6174)
                           || isWearing(player, class_1304.field_6172) || isWearing(player, class_1304.field_6166);

            // Passive effects while any piece is worn
            if (anyWorn) {
                player.method_6092(new class_1293(class_1294.field_5925, 220, 0, false, false, true));
                player.method_6092(new class_1293(class_1294.field_5918, 220, 0, false, false, true));
                player.method_6092(new class_1293(class_1294.field_5923, 220, 0, false, false, true));
            }

            // Full set bonuses
            if (fullSet) {
                // Amplifier 1 makes this first bonus level II; the other two bonuses are level I.
                player.method_6092(new class_1293(class_1294.field_5907, 220, 1, false, false, true));
                player.method_6092(new class_1293(class_1294.field_5906, 220, 0, false, false, true));
                player.method_6092(new class_1293(class_1294.field_5910, 220, 0, false, false, true));

                // Heal slightly
                if (player.method_6032() < player.method_6063() && player.field_6012 % 20 == 0
                        && player.method_6118(class_1304.field_6174) == stack) {
                    // Applied by the worn chestplate only, once a second while below max health,
                    // however many pieces are carried.
                    player.method_6025(1.0f);
                }
            }

        } catch (Exception e) {
            // Exceptions are logged by message and swallowed, so one failing tick does not stop
            // later ticks.
            HerobrineMod.LOGGER.error("[Herobrine] Error in HerobrineArmorItem.inventoryTick: {}", e.getMessage());
        }
    }

    /**
     * Tests the item's class, not its material, so any HerobrineArmorItem in the slot counts; a
     * slot whose stack holds no such item returns false.
     */
    private static boolean isWearing(class_1657 player, class_1304 slot) {
        return player.method_6118(slot).method_7909() instanceof HerobrineArmorItem;
    }

    /**
     * Public, so other code can ask for the full-set state; true only when all four armor slots
     * hold this class.
     */
    public static boolean hasFullSet(class_1657 player) {
        return isWearing(player, class_1304.field_6169)
            && isWearing(player, class_1304.field_6174)
            && isWearing(player, class_1304.field_6172)
            && isWearing(player, class_1304.field_6166);
    }
}
