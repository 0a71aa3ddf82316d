/*
 * Thrown projectile that reuses SnowballEntity flight. On impact it runs only on the server, where
 * it gives two timed effects, func_70015_d and damage to every LivingEntity near it, then plays a
 * sound, sends a status byte and removes itself. UnholyWaterItem creates it with the player as
 * thrower.
 */
package com.rentevio.mod.entities;

import com.rentevio.mod.util.entities.EntityRegistry;
import com.rentevio.mod.util.items.ItemList;

import java.util.List;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.projectile.SnowballEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class UnholyWaterEntity extends SnowballEntity {
    public UnholyWaterEntity(EntityType<? extends UnholyWaterEntity> entityType, World world) {
        super(entityType, world);
    }

    public UnholyWaterEntity(World worldIn, LivingEntity throwerIn) {
        super(worldIn, throwerIn);
    }

    /**
     * Uses the registered UNHOLY_WATER_ENTITY type, so callers need only pass the world.
     */
    public UnholyWaterEntity(World worldIn) {
        this(EntityRegistry.UNHOLY_WATER_ENTITY, worldIn);
    }

    /**
     * Client-only; each call builds a new one-item unholy_water stack.
     */
    @OnlyIn(Dist.CLIENT)
    @NotNull
    public ItemStack func_184543_l() {
        return new ItemStack(ItemList.unholy_water, 1);
    }

    @Override
    protected void func_70227_a(@NotNull RayTraceResult result) {
        // The body is skipped when field_72995_K is true, so only the server side applies effects
        // and removes the projectile.
        if (!this.field_70170_p.field_72995_K) {
            // The box grows by 1 in both directions on every axis, so each side becomes 2 longer.
            AxisAlignedBB aabb = this.func_174813_aQ().func_72314_b(1, 1, 1);
            List<LivingEntity> list = this.field_70170_p.func_217357_a(LivingEntity.class, aabb);
            // An empty list only skips the loop; the sound, status byte and removal below still
            // happen.
            if (!list.isEmpty()) {
                for (LivingEntity entity : list) {
                    // Each entity gets two 300-tick effects at amplifier 1, then func_70015_d(15),
                    // then 4.0 damage from a source that names this projectile and func_234616_v_.
                    entity.func_195064_c(new EffectInstance(Effects.field_82731_v, 300, 1));
                    entity.func_195064_c(new EffectInstance(Effects.field_76438_s, 300,1));
                    entity.func_70015_d(15);
                    entity.func_70097_a(DamageSource.func_76356_a(this, this.func_234616_v_()), 4.0F);
                }
            }

            // The pitch is 0.9 divided by a random factor in [0.8, 1.2), which gives about 0.75 to
            // 1.125.
            this.func_184185_a(SoundEvents.field_187561_bM, 0.8F, 0.9F / (this.field_70146_Z.nextFloat() * 0.4F + 0.8F));
            this.field_70170_p.func_72960_a(this, (byte) 3);
            this.func_70106_y();
        }
    }
}
