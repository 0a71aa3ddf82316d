/*
 * Right-click handler for unholy water, mirroring HolyWaterItem step for step but spawning an
 * UnholyWaterEntity. The spawned projectile gives effects and damage to every living entity near
 * where it lands. The item gets a 10-tick cooldown, and one item is used up unless field_75098_d
 * is set.
 */
package com.rentevio.mod.items;

import com.rentevio.mod.entities.UnholyWaterEntity;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.World;

import org.jetbrains.annotations.NotNull;

public class UnholyWaterItem extends Item {

    public UnholyWaterItem(Properties properties) {
        super(properties);
    }

    @Override
    @NotNull
    public ActionResult<ItemStack> func_77659_a(@NotNull World worldIn, @NotNull PlayerEntity playerIn, @NotNull Hand handIn) {
        ItemStack itemStack = playerIn.func_184586_b(handIn);
        // The sound plays on both sides; the pitch 0.4 divided by a random factor in [0.8, 1.2)
        // lands between about 0.33 and 0.5.
        worldIn.func_184148_a(null, playerIn.func_226277_ct_(), playerIn.func_226278_cu_(), playerIn.func_226281_cx_(), SoundEvents.field_187827_fP, SoundCategory.PLAYERS, 0.5F, 0.4F / (field_77697_d.nextFloat() * 0.4F + 0.8F));
        playerIn.func_184811_cZ().func_185145_a(this, 10);
        // Only the server creates the projectile, so no client-only copy is spawned.
        if (!worldIn.field_72995_K) {
            UnholyWaterEntity waterEntity = new UnholyWaterEntity(worldIn, playerIn);
            waterEntity.func_213884_b(itemStack);
            // Aimed with the player's pitch and yaw, a -20 pitch offset, speed 0.5 and inaccuracy
            // 1.0.
            waterEntity.func_234612_a_(playerIn, playerIn.field_70125_A, playerIn.field_70177_z, -20.0F, 0.5F, 1.0F);
            worldIn.func_217376_c(waterEntity);
        }

        // When field_75098_d is true the stack is left untouched, so the item can be thrown
        // without running out.
        if (!playerIn.field_71075_bZ.field_75098_d) {
            itemStack.func_190918_g(1);
        }

        return ActionResult.func_226248_a_(itemStack);
    }
}
