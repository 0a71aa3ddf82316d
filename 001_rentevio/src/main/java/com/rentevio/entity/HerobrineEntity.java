package com.rentevio.entity;

import com.rentevio.HerobrineMod;
import com.rentevio.net.HerobrineNetwork;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Herobrine himself. The directors move, hide and reveal him; on his own he only follows a charge
 * target and counts down a flicker. He never despawns and is saved with the default UUID and Pos,
 * and with a flicker or a spent scare where he has one.
 */
public class HerobrineEntity extends PathfinderMob {
	/** Synced so clients can draw the distant silhouette. */
	private static final EntityDataAccessor<Boolean> SILHOUETTE = SynchedEntityData.defineId(HerobrineEntity.class, EntityDataSerializers.BOOLEAN);
	private Player chargeTarget;
	private int flicker;
	private boolean seen;

	public HerobrineEntity(EntityType<? extends HerobrineEntity> type, Level level) {
		super(type, level);
	}

	/**
	 * Health 200, follow range 32, full knockback resistance and no attack damage. The speed is
	 * above zero because LearningDirector walks him with moveTo.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 200.0)
				.add(Attributes.MOVEMENT_SPEED, 0.3)
				.add(Attributes.FOLLOW_RANGE, 32.0)
				.add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
				.add(Attributes.ATTACK_DAMAGE, 0.0);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(SILHOUETTE, false);
	}

	public void silhouette(boolean value) {
		entityData.set(SILHOUETTE, value);
	}

	public boolean isSilhouette() {
		return entityData.get(SILHOUETTE);
	}

	public boolean isCharging() {
		return chargeTarget != null;
	}

	/** Runs at the player until the player is gone, dead or in another level; reaching the player kills. */
	public void startCharging(Player player) {
		chargeTarget = player;
		// The Forge attributes give him no walking speed; a charge runs at 1.6 x 0.3 blocks a tick.
		getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.3);
	}

	/** Removes him after the given number of ticks. */
	public void setFlicker(int ticks) {
		flicker = ticks;
	}

	@Override
	public void tick() {
		super.tick();
		if (level().isClientSide() || isRemoved()) return;
		if (flicker > 0 && --flicker == 0) {
			discard();
			return;
		}
		if (chargeTarget != null) {
			if (!chargeTarget.isAlive() || chargeTarget.level() != level()) {
				chargeTarget = null;
				getNavigation().stop();
			} else if (distanceToSqr(chargeTarget) < 4.0 && chargeTarget instanceof ServerPlayer player) {
				// The charge has reached its player: the kill scare, then Herobrine's own damage; he scares no more.
				chargeTarget = null;
				seen = true;
				getNavigation().stop();
				HerobrineNetwork.sendScare(player, HerobrineNetwork.ScareType.KILL);
				player.hurtServer(player.level(), HerobrineMod.herobrineDamageSource(level(), this), Float.MAX_VALUE);
			} else {
				getNavigation().moveTo(chargeTarget, 1.6);
				getLookControl().setLookAt(chargeTarget, 30.0F, 30.0F);
			}
		} else if (!seen && getType() == HerobrineMod.HEROBRINE.orElse(null)) {
			// The Forge edition's look scare, once, for the first player looking at him: heavy within 8 blocks.
			for (Player player : level().players()) {
				Vec3 toEyes = getEyePosition().subtract(player.getEyePosition());
				if (player instanceof ServerPlayer sp && player.getLookAngle().dot(toEyes.normalize()) > 0.9 && player.hasLineOfSight(this)) {
					seen = true;
					HerobrineNetwork.sendScare(sp, toEyes.length() < 8 ? HerobrineNetwork.ScareType.LOOK_HEAVY : HerobrineNetwork.ScareType.LOOK);
					break;
				}
			}
		}
	}

	/** A flickering or spent Forge Herobrine keeps its flicker and its scare across a save; others save as before. */
	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		if (flicker > 0) tag.putInt("Flicker", flicker);
		if (seen) tag.putBoolean("Seen", true);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		flicker = tag.getIntOr("Flicker", 0);
		seen = tag.getBooleanOr("Seen", false);
	}

	@Override
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return false;
	}
}
