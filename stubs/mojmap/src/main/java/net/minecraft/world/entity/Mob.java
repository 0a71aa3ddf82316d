// Stand-in for Minecraft's Mob: goals, target, navigation, look control, no-AI flag and despawning.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private static final EntityDataAccessor<Byte> DATA_MOB_FLAGS_ID = SynchedEntityData.defineId(Mob.class, EntityDataSerializers.BYTE);
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected final PathNavigation navigation;
    protected final LookControl lookControl;
    private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = new PathNavigation(this);
        lookControl = new LookControl(this);
        registerGoals();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_MOB_FLAGS_ID, (byte) 0);
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {}

    public PathNavigation getNavigation() { return navigation; }

    public LookControl getLookControl() { return lookControl; }

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity target) { this.target = target; }

    public boolean isNoAi() { return (entityData.get(DATA_MOB_FLAGS_ID) & 1) != 0; }

    public void setNoAi(boolean noAi) {
        byte flags = entityData.get(DATA_MOB_FLAGS_ID);
        entityData.set(DATA_MOB_FLAGS_ID, (byte) (noAi ? flags | 1 : flags & ~1));
    }

    public void setPersistenceRequired() { persistenceRequired = true; }

    public boolean isPersistenceRequired() { return persistenceRequired; }

    public boolean requiresCustomPersistence() { return isPassenger(); }

    /** Whether the mob may despawn when the nearest player is this far (squared) away. */
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }

    protected boolean shouldDespawnInPeaceful() { return false; }

    /** Peaceful removes monsters; beyond 128 blocks from every player a mob that may despawn does. */
    public void checkDespawn() {
        if (level().getDifficulty() == Difficulty.PEACEFUL && shouldDespawnInPeaceful()) {
            discard();
            return;
        }
        if (persistenceRequired || requiresCustomPersistence()) return;
        // With no non-spectator player in the level, this stub discards the mob, while vanilla
        // keeps it. Vanilla also despawns an idle mob at random between 32 and 128 blocks.
        double nearest = Double.MAX_VALUE;
        for (Player player : level().players()) if (!player.isSpectator()) nearest = Math.min(nearest, distanceToSqr(player));
        if (nearest > 128 * 128 && removeWhenFarAway(nearest)) discard();
    }

    @Override
    protected void aiStep() {
        if (isNoAi()) return;
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        lookControl.tick();
        super.aiStep();
    }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Only damage is dealt here; vanilla also applies knockback and weapon enchantment
        // effects.
        float damage = getAttribute(Attributes.ATTACK_DAMAGE) == null ? 0 : (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        return target.hurtServer(level, level.damageSources().mobAttack(this), damage);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        if (isNoAi()) tag.putBoolean("NoAI", true);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBooleanOr("PersistenceRequired", false);
        setNoAi(tag.getBooleanOr("NoAI", false));
    }
}
