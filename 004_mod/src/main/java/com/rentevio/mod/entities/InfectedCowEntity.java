/*
 * Defines a slow, sturdy infected mob with the same goal layout and holy-water conversion as the
 * chicken, converting here into a mob of type field_200796_j, with its own sounds at volume 0.4
 * and the ResourceLocation of field_200796_j.
 */
package com.rentevio.mod.entities;

import com.rentevio.mod.util.entities.EntityRegistry;

import net.minecraft.block.BlockState;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal;
import net.minecraft.entity.monster.MonsterEntity;
import net.minecraft.entity.passive.GolemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.World;

import org.jetbrains.annotations.NotNull;

public class InfectedCowEntity extends AbstractInfectedEntity {
    public InfectedCowEntity(EntityType<? extends InfectedCowEntity> type, World worldIn) {
        super(type, worldIn);
        this.field_70728_aV = 3;
    }

    /**
     * Highest health and attack and lowest speed of the three infected mobs: 10 health, 3 attack,
     * 0.2 speed.
     */
    public static AttributeModifierMap.MutableAttribute registerAttributes() {
        return MonsterEntity.func_234295_eP_()
                .func_233815_a_(Attributes.field_233818_a_, 10.0D)      //generic.maxHealth
                .func_233815_a_(Attributes.field_233823_f_, 3.0D)       //generic.attackDamage
                .func_233815_a_(Attributes.field_233819_b_, 16.0D)      //generic.followRange
                .func_233815_a_(Attributes.field_233821_d_, 0.2D);     //generic.movementSpeed
    }

    public InfectedCowEntity(World worldIn) {
        this(EntityRegistry.INFECTED_COW_ENTITY,worldIn);
    }

    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
        this.field_70714_bg.func_75776_a(1, new MeleeAttackGoal(this,1.0D,true));
        this.field_70715_bh.func_75776_a(2, new NearestAttackableTargetGoal<>(this, PlayerEntity.class, true));
        this.field_70715_bh.func_75776_a(3, new NearestAttackableTargetGoal<>(this, AbstractSurvivorEntity.class, true));
        this.field_70715_bh.func_75776_a(4, new NearestAttackableTargetGoal<>(this, GolemEntity.class, true));
        this.field_70715_bh.func_75776_a(5, new HurtByTargetGoal(this));

        this.field_70714_bg.func_75776_a(6, new WaterAvoidingRandomWalkingGoal(this, 1.0D));
        this.field_70714_bg.func_75776_a(7, new LookAtGoal(this, PlayerEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(8, new LookAtGoal(this, AbstractSurvivorEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(9, new LookAtGoal(this, GolemEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(10, new LookRandomlyGoal(this));
    }

    @Override
    public boolean func_70097_a(@NotNull DamageSource source, float amount) {
        // The replacement gets func_213386_a with CONVERSION and null for the last two arguments;
        // this mob still receives the damage through super afterwards.
        if (source.func_76364_f() instanceof HolyWaterEntity) {
            MobEntity entity = func_233656_b_(EntityType.field_200796_j,false);
            assert entity != null;
            entity.func_213386_a((IServerWorld) this.field_70170_p, this.field_70170_p.func_175649_E(entity.func_233580_cy_()), SpawnReason.CONVERSION, null, null);
            // Sends event byte 16 for this entity once the replacement is set up.
            this.field_70170_p.func_72960_a(this, (byte) 16);
        }
        return super.func_70097_a(source, amount);
    }

    @Override
    protected SoundEvent func_184639_G() {
        return SoundEvents.field_187558_ak;
    }

    @Override
    protected SoundEvent func_184601_bQ(@NotNull DamageSource damageSourceIn) {
        return SoundEvents.field_187562_am;
    }

    @Override
    protected SoundEvent func_184615_bR() {
        return SoundEvents.field_187560_al;
    }

    @Override
    protected void func_180429_a(@NotNull BlockPos pos, @NotNull BlockState blockIn) {
        // Plays field_187566_ao at volume 0.15 and pitch 1.0.
        this.func_184185_a(SoundEvents.field_187566_ao, 0.15F, 1.0F);
    }

    @Override
    protected float func_70599_aP() {
        // Volume 0.4, four times the bat's 0.1.
        return 0.4F;
    }

    @NotNull
    @Override
    public ResourceLocation func_184647_J() {
        // Reuses the ResourceLocation that field_200796_j gives from func_220348_g.
        return EntityType.field_200796_j.func_220348_g();
    }
}
