/*
 * Defines a hostile wolf-like mob built on AbstractInfectedEntity. The constructors fix its type
 * through EntityRegistry, registerAttributes layers base stats over the MonsterEntity defaults,
 * and func_184651_r installs its movement and targeting goals by priority. When it is struck by a
 * HolyWaterEntity, func_70097_a spawns a replacement of the vanilla type
 * EntityType.field_200724_aC, set up with SpawnReason.CONVERSION, before normal damage handling
 * runs. Its sound overrides return fixed vanilla SoundEvents, and func_184647_J returns that same
 * vanilla type's resource location.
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
import net.minecraft.entity.ai.goal.LeapAtTargetGoal;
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class InfectedWolfEntity extends AbstractInfectedEntity {
    public InfectedWolfEntity(EntityType<? extends InfectedWolfEntity> type, World worldIn) {
        super(type, worldIn);
        // Assigned after super so that 3 overrides whatever the parent constructor stored in
        // field_70728_aV.
        field_70728_aV = 3;
    }

    /**
     * Always uses the registered INFECTED_WOLF_ENTITY type, so callers need only pass the world.
     */
    public InfectedWolfEntity(World worldIn) {
        this(EntityRegistry.INFECTED_WOLF_ENTITY, worldIn);
    }

    /**
     * Each func_233815_a_ call replaces one attribute's default with the given value; for example,
     * field_233818_a_ becomes 8.0 and field_233821_d_ becomes 0.3.
     */
    public static AttributeModifierMap.MutableAttribute registerAttributes() {
        return MonsterEntity.func_234295_eP_()
                .func_233815_a_(Attributes.field_233818_a_, 8.0)
                .func_233815_a_(Attributes.field_233823_f_, 4.0)
                .func_233815_a_(Attributes.field_233819_b_, 16.0)
                .func_233815_a_(Attributes.field_233821_d_, 0.3);
    }

    /**
     * Client-only and constant, so the tail angle never changes with health or state.
     */
    @OnlyIn(Dist.CLIENT)
    public float getTailRotation() {
        return 0.62831855F;
    }

    /**
     * Priorities 0 to 11 are unique across both selectors, and when goals compete the lower number
     * wins. The field_70714_bg goals drive swimming, leaping, melee, wandering and looking. The
     * field_70715_bh goals pick targets: players first, then AbstractSurvivorEntity, then golems,
     * then whatever hurt it.
     */
    @Override
    protected void func_184651_r() {
        field_70714_bg.func_75776_a(0, new SwimGoal(this));
        field_70714_bg.func_75776_a(1, new LeapAtTargetGoal(this, 0.4F));
        field_70714_bg.func_75776_a(2, new MeleeAttackGoal(this, 1.0D, true));
        field_70715_bh.func_75776_a(3, new NearestAttackableTargetGoal<>(this, PlayerEntity.class, true));
        field_70715_bh.func_75776_a(4, new NearestAttackableTargetGoal<>(this, AbstractSurvivorEntity.class, true));
        field_70715_bh.func_75776_a(5, new NearestAttackableTargetGoal<>(this, GolemEntity.class, true));
        field_70715_bh.func_75776_a(6, new HurtByTargetGoal(this));
        field_70714_bg.func_75776_a(7, new WaterAvoidingRandomWalkingGoal(this, 1.0D));
        field_70714_bg.func_75776_a(8, new LookAtGoal(this, PlayerEntity.class, 8.0F));
        field_70714_bg.func_75776_a(9, new LookAtGoal(this, AbstractSurvivorEntity.class, 8.0F));
        field_70714_bg.func_75776_a(10, new LookAtGoal(this, GolemEntity.class, 8.0F));
        field_70714_bg.func_75776_a(11, new LookRandomlyGoal(this));
    }

    @Override
    public boolean func_70097_a(@NotNull DamageSource source, float amount) {
        // Only a source whose func_76364_f entity is a HolyWaterEntity triggers the replacement;
        // every other source goes straight to normal damage.
        if(source.func_76364_f() instanceof HolyWaterEntity) {
            MobEntity entity = func_233656_b_(EntityType.field_200724_aC, false);
            assert entity != null;
            // The replacement takes its difficulty from its own position and is initialised with
            // SpawnReason.CONVERSION, with no spawn data or tag.
            entity.func_213386_a((IServerWorld) field_70170_p, field_70170_p.func_175649_E(entity.func_233580_cy_()), SpawnReason.CONVERSION, null, null);
            field_70170_p.func_72960_a(this, (byte)16);
        }
        // Damage is still applied afterwards, even when the replacement branch has run.
        return super.func_70097_a(source, amount);
    }

    @Override
    protected SoundEvent func_184639_G() {
        return SoundEvents.field_187857_gE;
    }

    @Override
    protected SoundEvent func_184601_bQ(@NotNull DamageSource damageSourceIn) {
        return SoundEvents.field_187863_gH;
    }

    @Override
    protected SoundEvent func_184615_bR() {
        return SoundEvents.field_187859_gF;
    }

    @Override
    protected void func_180429_a(@NotNull BlockPos pos, @NotNull BlockState blockIn) {
        // Plays one fixed quiet sound at volume 0.15 and pitch 1.0, whatever block is stepped on.
        this.func_184185_a(SoundEvents.field_187869_gK, 0.15F, 1.0F);
    }

    @Override
    @NotNull
    public ResourceLocation func_184647_J() {
        return EntityType.field_200724_aC.func_220348_g();
    }
}
