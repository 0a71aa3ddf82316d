/*
 * Defines a ground infected mob with the shared goal layout and a wing-flap animation held in
 * public float fields. Each func_70636_d call saves the previous flap values, moves destPos toward
 * 1 in the air or 0 on the ground, decays wingRotDelta, advances wingRotation and slows downward
 * falls. A HolyWaterEntity hit converts it to a mob of type field_200795_i.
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
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.World;

import org.jetbrains.annotations.NotNull;

public class InfectedChickenEntity extends AbstractInfectedEntity {
    /**
     * Animation state kept in public fields; oFlap and oFlapSpeed hold the values wingRotation and
     * destPos had before the current update.
     */
    public float wingRotation;
    public float destPos;
    public float oFlapSpeed;
    public float oFlap;
    /**
     * Starts at 1, loses 10% on each update and is reset to 1 whenever the mob is airborne.
     */
    public float wingRotDelta = 1.0F;

    public InfectedChickenEntity(EntityType<? extends InfectedChickenEntity> type, World worldIn) {
        super(type, worldIn);
        this.field_70728_aV = 3;
    }

    /**
     * Lowest health of the three infected mobs; unlike the bat, a movement speed is set.
     */
    public static AttributeModifierMap.MutableAttribute registerAttributes() {
        return MonsterEntity.func_234295_eP_()
                .func_233815_a_(Attributes.field_233818_a_, 4.0D)       //generic.maxHealth
                .func_233815_a_(Attributes.field_233823_f_, 1.0D)       //generic.attackDamage
                .func_233815_a_(Attributes.field_233819_b_, 16.0D)      //generic.followRange
                .func_233815_a_(Attributes.field_233821_d_, 0.25D);     //generic.movementSpeed
    }

    public InfectedChickenEntity(World worldIn) {
        this(EntityRegistry.INFECTED_CHICKEN_ENTITY,worldIn);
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
        // Converts into a mob of type field_200795_i set up with CONVERSION and sends event byte
        // 16; the damage still passes to super.
        if (source.func_76364_f() instanceof HolyWaterEntity) {
            MobEntity entity = func_233656_b_(EntityType.field_200795_i,false);
            assert entity != null;
            entity.func_213386_a((IServerWorld) this.field_70170_p, this.field_70170_p.func_175649_E(entity.func_233580_cy_()), SpawnReason.CONVERSION, null, null);
            this.field_70170_p.func_72960_a(this, (byte) 16);
        }
        return super.func_70097_a(source, amount);
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        this.oFlap = this.wingRotation;
        this.oFlapSpeed = this.destPos;
        // destPos rises by 1.2 per call in the air (4 * 0.3) and falls by 0.3 on the ground before
        // the clamp to 0..1, so it hits 1 after one airborne call and needs four ground calls
        // (0.7, 0.4, 0.1, 0) to get back to 0.
        this.destPos = (float)(this.destPos + (this.field_70122_E ? -1 : 4) * 0.3D);
        this.destPos = MathHelper.func_76131_a(this.destPos, 0.0F, 1.0F);

        // The reset comes before the decay, so in the air wingRotation advances by 0.9 * 2 = 1.8
        // per call; on the ground the step shrinks, 1.8, 1.62, 1.458.
        if (!this.field_70122_E && this.wingRotDelta < 1.0F) {
            this.wingRotDelta = 1.0F;
        }

        this.wingRotDelta = (float)(this.wingRotDelta * 0.9D);
        Vector3d vector3d = this.func_213322_ci();

        // When airborne and falling, vertical speed is cut to 60% on each call and horizontal
        // motion is left as is.
        if (!this.field_70122_E && vector3d.field_72448_b < 0.0D) {
            this.func_213317_d(vector3d.func_216372_d(1.0D, 0.6D, 1.0D));
        }

        this.wingRotation += this.wingRotDelta * 2.0F;
    }

    @Override
    protected SoundEvent func_184639_G() {
        return SoundEvents.field_187660_W;
    }

    @Override
    protected SoundEvent func_184601_bQ(@NotNull DamageSource damageSourceIn) {
        return SoundEvents.field_187666_Z;
    }

    @Override
    protected SoundEvent func_184615_bR() {
        return SoundEvents.field_187663_X;
    }

    @Override
    protected void func_180429_a(@NotNull BlockPos pos, @NotNull BlockState blockIn) {
        // Plays field_187538_aa at volume 0.15 and pitch 1.0.
        this.func_184185_a(SoundEvents.field_187538_aa, 0.15F, 1.0F);
    }

    @Override
    public boolean func_225503_b_(float distance, float damageMultiplier) {
        return false;
    }


    @NotNull
    @Override
    public ResourceLocation func_184647_J() {
        // Reuses the ResourceLocation that field_200795_i gives from func_220348_g.
        return EntityType.field_200795_i.func_220348_g();
    }
}
