// Stand-in for Minecraft's LivingEntity: health, attributes, effects, hands, sleeping, the damage path and plain physics.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY, offHand = ItemStack.EMPTY, useItem = ItemStack.EMPTY;
    private float absorption;
    private float lastHurt;
    public int invulnerableTime;
    public int deathTime;
    private boolean dead;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        supplier.values().forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(attribute, value)));
        setHealth(getMaxHealth());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.ARMOR);
    }

    // ---- health and attributes

    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }

    public void setHealth(float health) { entityData.set(DATA_HEALTH_ID, Math.clamp(health, 0.0F, getMaxHealth())); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }

    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value().descriptionId());
        return instance.getValue();
    }

    public int getArmorValue() { return attributes.containsKey(Attributes.ARMOR) ? (int) getAttributeValue(Attributes.ARMOR) : 0; }

    public float getAbsorptionAmount() { return absorption; }

    /**
     * Only negative amounts are cut off here, while Minecraft also caps absorption at the max
     * absorption attribute.
     */
    public void setAbsorptionAmount(float amount) { absorption = Math.max(0, amount); }

    // ---- effects

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces the old instance unless its amplifier is higher, even with a shorter duration,
        // while Minecraft merges into the old instance and keeps the longer duration.
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    // ---- hands

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem(); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }

    public ItemStack getMainHandItem() { return mainHand; }

    public ItemStack getOffhandItem() { return offHand; }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public void startUsingItem(InteractionHand hand) { useItem = getItemInHand(hand); }

    public void stopUsingItem() { useItem = ItemStack.EMPTY; }

    // ---- sleeping

    public Optional<BlockPos> getSleepingPos() { return Optional.ofNullable(sleepingPos); }

    public boolean isSleeping() { return sleepingPos != null; }

    public void startSleeping(BlockPos pos) {
        sleepingPos = pos;
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        setDeltaMovement(Vec3.ZERO);
    }

    public void stopSleeping() {
        // Stands the entity up just above the bed block itself, while Minecraft looks for a free
        // stand-up spot around the bed.
        if (sleepingPos != null) setPos(sleepingPos.getX() + 0.5, sleepingPos.getY() + 0.6, sleepingPos.getZ() + 0.5);
        sleepingPos = null;
    }

    // ---- sight

    /** True when a block-collider ray from these eyes to the other's eyes is clear (within 128 blocks). */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level() || other.getEyePosition().distanceToSqr(getEyePosition()) > 128 * 128) return false;
        return level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    // ---- damage

    /**
     * Absorption first, then health; a hit within 10 ticks of the last counts only above it.
     * AFTER_DAMAGE is fired with the amount asked and the amount taken; at zero health the entity dies.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved() || isDeadOrDying() || amount <= 0 || isInvulnerableTo(level, source)) return false;
        float applied = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            applied = amount - lastHurt;
        } else {
            invulnerableTime = 20;
        }
        lastHurt = amount;
        float taken = actuallyHurt(level, source, applied);
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, taken, false);
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Always false in this stub, while Minecraft's checks the invulnerable flag, fire immunity and
     * more.
     */
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return false; }

    /** Takes the damage from absorption, then health; returns what health lost. */
    protected float actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        // Armor and resistance do not reduce the amount here and there is no knockback, while
        // Minecraft reduces damage by armor and resistance before absorption.
        float fromAbsorption = Math.min(absorption, amount);
        absorption -= fromAbsorption;
        float rest = amount - fromAbsorption;
        float before = getHealth();
        setHealth(before - rest);
        return before - getHealth();
    }

    public void die(DamageSource source) {
        if (dead || isRemoved()) return;
        dead = true;
        // Non-players are removed at once and nothing drops, while Minecraft keeps the body for 20
        // ticks of deathTime before removing it.
        if (!(this instanceof net.minecraft.world.entity.player.Player)) remove(RemovalReason.KILLED);
    }

    // ---- ticking

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) invulnerableTime--;
        effects.values().removeIf(effect -> !effect.tick());
        aiStep();
    }

    /** Whether the server moves this entity itself (players are moved by their client). */
    protected boolean simulatesMovement() { return true; }

    protected void aiStep() {
        if (simulatesMovement() && !isSleeping()) travel();
    }

    /** Gravity, movement with collision and friction. */
    protected void travel() {
        Vec3 motion = getDeltaMovement();
        if (!isNoGravity() && !onGround()) motion = motion.add(0, -0.08, 0);
        setDeltaMovement(motion);
        move(motion);
        Vec3 after = getDeltaMovement();
        // Ground friction is fixed at 0.546 whatever the block, and gravity is added before the
        // move, while Minecraft uses the friction of the block below and subtracts gravity after
        // moving.
        double friction = onGround() ? 0.546 : 0.91;
        setDeltaMovement(after.x * friction, after.y * 0.98, after.z * friction);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Active effects are not saved here, while Minecraft also writes them.
        tag.putFloat("Health", getHealth());
        tag.putFloat("AbsorptionAmount", absorption);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setHealth(tag.getFloatOr("Health", getMaxHealth()));
        absorption = tag.getFloatOr("AbsorptionAmount", 0);
    }
}
