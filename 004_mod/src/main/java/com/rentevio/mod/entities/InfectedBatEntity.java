/*
 * Defines a flying infected mob that switches between a hanging state and a flying state, with the
 * state stored as the lowest bit of a synced byte. The constructor sets the bit and func_70088_a
 * registers its storage. func_70619_bc changes the bit on each call: it drops the bat when the
 * block above stops passing func_215686_e or when func_217370_a finds a match, and on a 1 in 100
 * chance it hangs again. func_70636_d then pins or damps motion according to that bit. Save and
 * load copy the whole byte under the BatFlags key.
 */
package com.rentevio.mod.entities;

import com.rentevio.mod.util.entities.EntityRegistry;
import com.rentevio.mod.util.savedata.SaveDataUtil;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityPredicate;
import net.minecraft.entity.EntitySize;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.Pose;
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
import net.minecraft.entity.passive.IFlyingAnimal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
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

public class InfectedBatEntity extends AbstractInfectedEntity implements IFlyingAnimal {
    /**
     * Synced byte whose lowest bit is the hanging flag; setIsBatHanging changes only that bit, so
     * any other bits survive, and the whole byte is what gets saved and loaded.
     */
    private static final DataParameter<Byte> HANGING = EntityDataManager.func_187226_a(InfectedBatEntity.class, DataSerializers.field_187191_a);
    /**
     * Predicate passed to func_217370_a while hanging; a non-null match makes the bat let go and
     * start flying.
     */
    private static final EntityPredicate BAT_RESTING_TARGETING = (new EntityPredicate()).func_221013_a(4.0D).func_221011_b();
    /**
     * Block the bat steers toward while flying; null means no point has been chosen, and
     * func_70619_bc clears and re-picks it.
     */
    private BlockPos targetPosition;

    public InfectedBatEntity(EntityType<InfectedBatEntity> type, World worldIn) {
        super(type, worldIn);
        this.field_70728_aV = 3;
        // setIsBatHanging reads HANGING first, so the entry registered in func_70088_a must
        // already exist when this runs.
        this.setIsBatHanging(true);
    }

    public InfectedBatEntity(World worldIn) {
        this(EntityRegistry.INFECTED_BAT_ENTITY, worldIn);
    }

    /**
     * Starts from the MonsterEntity defaults and overrides only health, attack and follow range;
     * unlike the chicken and cow, no movement speed is set here.
     */
    public static AttributeModifierMap.MutableAttribute registerAttributes() {
        return MonsterEntity.func_234295_eP_()
                .func_233815_a_(Attributes.field_233818_a_, 6.0D)       //generic.maxHealth
                .func_233815_a_(Attributes.field_233823_f_, 1.0D)       //generic.attackDamage
                .func_233815_a_(Attributes.field_233819_b_, 16.0D);     //generic.followRange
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

    /**
     * Rejects positions at or above func_181545_F and worlds where SaveDataUtil.canHerobrineSpawn
     * is false, then rejects half of what is left by coin flip.
     */
    public static boolean canSpawn(EntityType<? extends AbstractInfectedEntity> batIn, @NotNull IServerWorld worldIn, SpawnReason reason, @NotNull BlockPos pos, Random randomIn) {
        if (pos.func_177956_o() >= worldIn.func_181545_F() || !SaveDataUtil.canHerobrineSpawn(worldIn)) {
            return false;
        } else {
            int lightLevel = worldIn.func_201696_r(pos);
            int range = 4;

            if (randomIn.nextBoolean()) {
                return false;
            } else {
                // Light must be at most nextInt(4), i.e. 0..3: at light 2 this passes when the
                // roll is 2 or 3, half the time, and at light 4 or more it never passes.
                return lightLevel <= randomIn.nextInt(range) && func_223315_a(batIn, worldIn, reason, pos, randomIn);
            }
        }
    }

    @Override
    public boolean func_70097_a(@NotNull DamageSource source, float amount) {
        // A HolyWaterEntity hit replaces this mob with a new mob of type field_200791_e, sets it
        // up with CONVERSION and sends event byte 16; the damage still goes to super below.
        if (source.func_76364_f() instanceof HolyWaterEntity) {
            MobEntity entity = func_233656_b_(EntityType.field_200791_e,false);
            assert entity != null;
            entity.func_213386_a((IServerWorld) this.field_70170_p, this.field_70170_p.func_175649_E(entity.func_233580_cy_()), SpawnReason.CONVERSION, null, null);
            this.field_70170_p.func_72960_a(this, (byte) 16);
        }
        // Only on the server side: any hit that func_180431_b does not reject wakes a hanging bat,
        // so it starts flying instead of staying pinned.
        if (!this.field_70170_p.field_72995_K && this.getIsBatHanging() && !func_180431_b(source)) {
            this.setIsBatHanging(false);
        }
        return super.func_70097_a(source, amount);
    }

    /**
     * Returns the volume for the sounds this mob makes.
     */
    @Override
    protected float func_70599_aP() {
        return 0.1F;
    }

    /**
     * Registers the synced hanging flag.
     */
    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Starts at 0, meaning not hanging; the constructor sets the bit right after.
        this.field_70180_af.func_187214_a(HANGING, (byte)0);
    }

    /**
     * Returns the pitch for the sounds this mob makes.
     */
    @Override
    protected float func_70647_i() {
        return super.func_70647_i() * 0.95F;
    }

    @Nullable
    @Override
    public SoundEvent func_184639_G() {
        // While hanging, only one call in four (nextInt(4) == 0) returns the sound and the rest
        // return null; while flying, the sound is always returned.
        return this.getIsBatHanging() && this.field_70146_Z.nextInt(4) != 0 ? null : SoundEvents.field_187740_w;
    }

    @Override
    protected SoundEvent func_184601_bQ(@NotNull DamageSource damageSourceIn) {
        return SoundEvents.field_187743_y;
    }

    @Override
    protected SoundEvent func_184615_bR() {
        return SoundEvents.field_187742_x;
    }

    /**
     * Returns true if this entity should push and be pushed by other entities when colliding.
     */
    @Override
    public boolean func_70104_M() {
        return false;
    }

    @Override
    protected void func_82167_n(@NotNull Entity entity) {
    }

    @Override
    protected void func_85033_bc() {
    }

    public boolean getIsBatHanging() {
        // Tests only the lowest bit of the synced byte.
        return (this.field_70180_af.func_187225_a(HANGING) & 1) != 0;
    }

    public void setIsBatHanging(boolean isHanging) {
        byte b = this.field_70180_af.func_187225_a(HANGING);

        if (isHanging) {
            this.field_70180_af.func_187227_b(HANGING, (byte)(b | 1));
        } else {
            // The mask -2 keeps every bit but the lowest, so clearing preserves the others; for
            // example, 0b0011 becomes 0b0010.
            this.field_70180_af.func_187227_b(HANGING, (byte)(b & -2));
        }
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();

        // A hanging bat gets zero motion and its Y snapped so that its top meets the next whole
        // block: at Y 64.3 with func_213302_cg() of 0.9, it becomes 64 + 1 - 0.9 = 64.1.
        if (this.getIsBatHanging()) {
            this.func_213317_d(Vector3d.field_186680_a);
            this.func_226288_n_(this.func_226277_ct_(), MathHelper.func_76128_c(this.func_226278_cu_()) + 1.0D - this.func_213302_cg(), this.func_226281_cx_());
        } else {
            // A flying bat keeps only 60% of its vertical motion on each call.
            this.func_213317_d(this.func_213322_ci().func_216372_d(1.0D, 0.6D, 1.0D));
        }
    }

    @Override
    protected void func_70619_bc() {
        super.func_70619_bc();
        BlockPos blockPos = this.func_233580_cy_();
        BlockPos abovePos = blockPos.func_177984_a();

        if (this.getIsBatHanging()) {
            boolean silent = this.func_174814_R();

            // Stays hanging only while the block above passes func_215686_e; meanwhile, a 1 in 200
            // chance turns the head to a random angle from 0 to 359.
            if (this.field_70170_p.func_180495_p(abovePos).func_215686_e(this.field_70170_p, blockPos)) {
                if (this.field_70146_Z.nextInt(200) == 0) {
                    this.field_70759_as = this.field_70146_Z.nextInt(360);
                }

                // A match nearby makes it drop, and event 1025 is sent at its position unless it
                // is silent.
                if (this.field_70170_p.func_217370_a(BAT_RESTING_TARGETING, this) != null) {
                    this.setIsBatHanging(false);

                    if (!silent) {
                        this.field_70170_p.func_217378_a(null, 1025, blockPos, 0);
                    }
                }
            } else {
                // With no support above, it drops at once and sends the same event.
                this.setIsBatHanging(false);

                if (!silent) {
                    this.field_70170_p.func_217378_a(null, 1025, blockPos, 0);
                }
            }
        } else {
            // Discards a stored point that func_175623_d rejects or that lies below Y 1, so a new
            // one is picked just below.
            if (this.targetPosition != null && (!this.field_70170_p.func_175623_d(this.targetPosition) || this.targetPosition.func_177956_o() < 1)) {
                this.targetPosition = null;
            }

            // Picks a new point when there is none, on a 1 in 30 chance, or once func_218137_a
            // with 2.0 accepts the current position; X and Z shift by nextInt(7) - nextInt(7),
            // i.e. -6..6, and Y by -2..3.
            if (this.targetPosition == null || this.field_70146_Z.nextInt(30) == 0 || this.targetPosition.func_218137_a(this.func_213303_ch(), 2.0D)) {
                this.targetPosition = new BlockPos(
                        this.func_226277_ct_() + this.field_70146_Z.nextInt(7) - this.field_70146_Z.nextInt(7),
                        this.func_226278_cu_() + this.field_70146_Z.nextInt(6) - 2.0D,
                        this.func_226281_cx_() + this.field_70146_Z.nextInt(7) - this.field_70146_Z.nextInt(7));
            }

            // Aims at the block centre horizontally and 0.1 above its floor.
            double dx = this.targetPosition.func_177958_n() + 0.5D - this.func_226277_ct_();
            double dy = this.targetPosition.func_177956_o() + 0.1D - this.func_226278_cu_();
            double dz = this.targetPosition.func_177952_p() + 0.5D - this.func_226281_cx_();
            Vector3d motion = this.func_213322_ci();
            // Moves each velocity axis 10% of the way toward a fixed speed in the target's
            // direction, 0.5 horizontally and 0.7 vertically; vx 0.1 with dx > 0 becomes 0.1 +
            // (0.5 - 0.1) * 0.1 = 0.14.
            Vector3d steering = motion.func_72441_c((Math.signum(dx) * 0.5D - motion.field_72450_a) * 0.1F,
                    (Math.signum(dy) * 0.7F - motion.field_72448_b) * 0.1F,
                    (Math.signum(dz) * 0.5D - motion.field_72449_c) * 0.1F);
            this.func_213317_d(steering);
            // Heading in degrees from the new motion, shifted by -90; func_76142_g wraps the
            // difference from the current yaw.
            float targetYaw = (float)(MathHelper.func_181159_b(steering.field_72449_c, steering.field_72450_a) * (180F / (float)Math.PI)) - 90.0F;
            float yawChange = MathHelper.func_76142_g(targetYaw - this.field_70177_z);

            // With a target, moveToEntity overwrites the steering velocity just set; without one,
            // field_191988_bg is set to 0.5.
            if (this.func_70638_az() != null) {
                this.moveToEntity(this.func_70638_az());
            } else {
                this.field_191988_bg = 0.5F;
            }

            this.field_70177_z += yawChange;

            // While flying, a 1 in 100 chance to hang again if the block above passes
            // func_215686_e.
            if (this.field_70146_Z.nextInt(100) == 0 && this.field_70170_p.func_180495_p(abovePos).func_215686_e(this.field_70170_p, abovePos)) {
                this.setIsBatHanging(true);
            }
        }
    }

    public void moveToEntity(@NotNull Entity entity) {
        // Sets velocity to one tenth of the offset to the entity, aiming one block above its Y: a
        // target 5 blocks east on the same level gives (0.5, 0.1, 0). Speed grows with distance
        // because nothing caps it.
        Vector3d entityVelocity = new Vector3d((entity.func_226277_ct_() - this.func_226277_ct_()) /10,
                (entity.func_226278_cu_() + 1 - this.func_226278_cu_()) /10,
                (entity.func_226281_cx_() - this.func_226281_cx_()) /10);
        this.func_213317_d(entityVelocity);
    }

    @Override
    protected boolean func_225502_at_() {
        return false;
    }

    @Override
    public boolean func_225503_b_(float distance, float damageMultiplier) {
        return false;
    }

    @Override
    protected void func_184231_a(double y, boolean onGround, @NotNull BlockState state, @NotNull BlockPos pos) {
    }

    @Override
    public boolean func_145773_az() {
        return true;
    }

    @Override
    public void func_70037_a(@NotNull CompoundNBT compound) {
        super.func_70037_a(compound);
        // Restores the whole flags byte; a missing BatFlags key reads as 0, so the bat loads as
        // not hanging.
        this.field_70180_af.func_187227_b(HANGING, compound.func_74771_c("BatFlags"));
    }

    @Override
    protected float func_213348_b(@NotNull Pose poseIn, @NotNull EntitySize sizeIn) {
        return sizeIn.field_220316_b / 2.0F;
    }

    @Override
    public void func_213281_b(@NotNull CompoundNBT compound) {
        super.func_213281_b(compound);
        // Writes the same byte that func_70037_a reads back, so the hanging state survives a
        // reload.
        compound.func_74774_a("BatFlags", this.field_70180_af.func_187225_a(HANGING));
    }

    @NotNull
    @Override
    public ResourceLocation func_184647_J() {
        // Reuses the ResourceLocation that field_200791_e gives from func_220348_g instead of
        // defining one.
        return EntityType.field_200791_e.func_220348_g();
    }
}
