/*
 * Right-click handler for holy water. It plays a throw sound, puts the item on a 10-tick cooldown,
 * and on the server spawns a HolyWaterEntity launched along the player's view. It then takes one
 * item from the stack unless field_75098_d is set. InfectedWolfEntity checks for this projectile
 * to trigger its replacement.
 */
package com.rentevio.mod.items;

import com.rentevio.mod.entities.HolyWaterEntity;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.World;

import org.jetbrains.annotations.NotNull;

public class HolyWaterItem extends Item {

    public HolyWaterItem(Properties properties) {
        super(properties);
    }

    @Override
    @NotNull
    public ActionResult<ItemStack> func_77659_a(@NotNull World worldIn, @NotNull PlayerEntity playerIn, @NotNull Hand handIn) {
        ItemStack itemStack = playerIn.func_184586_b(handIn);
        // Runs on both sides with a null player argument. The pitch is 0.4 over a factor in [0.8,
        // 1.2), about 0.33 to 0.5.
        worldIn.func_184148_a(null, playerIn.func_226277_ct_(), playerIn.func_226278_cu_(), playerIn.func_226281_cx_(), SoundEvents.field_187827_fP, SoundCategory.PLAYERS, 0.5F, 0.4F / (field_77697_d.nextFloat() * 0.4F + 0.8F));
        playerIn.func_184811_cZ().func_185145_a(this, 10);
        if (!worldIn.field_72995_K) {
            HolyWaterEntity waterEntity = new HolyWaterEntity(worldIn, playerIn);
            waterEntity.func_213884_b(itemStack);
            // Launched from the player's pitch and yaw with a -20 pitch offset, at speed 0.5 and
            // inaccuracy 1.0.
            waterEntity.func_234612_a_(playerIn, playerIn.field_70125_A, playerIn.field_70177_z, -20.0F, 0.5F, 1.0F);
            worldIn.func_217376_c(waterEntity);
        }

        // The stack shrinks on both sides, so client and server counts agree.
        if (!playerIn.field_71075_bZ.field_75098_d) {
            itemStack.func_190918_g(1);
        }

        // Returns the same stack, possibly shrunk, as the action result.
        return ActionResult.func_226248_a_(itemStack);
    }
}
