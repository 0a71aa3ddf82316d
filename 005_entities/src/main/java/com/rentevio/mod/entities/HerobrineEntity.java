/*
 * Defines a hostile monster entity and its behaviour. On creation it registers goals in two
 * selectors and sets base attribute values. It refuses damage from a fixed set of sources and,
 * while func_204609_dp holds, either wears down its head item or passes 8 to func_70015_d. A
 * landed hit may pass a difficulty-scaled value to the target's func_70015_d. Each update and each
 * spawn hands a map of this entity, and at spawn the world, to the procedures in
 * com.rentevio.mod.util.entities; spawning then puts a bedrock_sword in the main hand.
 */
package com.rentevio.mod.entities;

import com.rentevio.mod.util.entities.EntityRegistry;
import com.rentevio.mod.util.entities.HerobrineEntityOnUpdateTick;
import com.rentevio.mod.util.entities.SummoningEntitySpawnSettings;
import com.rentevio.mod.util.items.ItemList;
import com.rentevio.mod.util.misc.Variables;

import java.util.HashMap;

import javax.annotation.Nullable;

import net.minecraft.entity.AreaEffectCloudEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.ILivingEntityData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.ai.goal.BreakDoorGoal;
import net.minecraft.entity.ai.goal.FleeSunGoal;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.entity.ai.goal.MoveThroughVillageGoal;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.ai.goal.RandomWalkingGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.merchant.villager.AbstractVillagerEntity;
import net.minecraft.entity.monster.MonsterEntity;
import net.minecraft.entity.passive.GolemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.PotionEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;

import org.jetbrains.annotations.NotNull;

public class HerobrineEntity extends MonsterEntity {
	public HerobrineEntity(EntityType<? extends HerobrineEntity> type, World worldIn) {
		super(type, worldIn);
		// Both constructors reach this line, because the World-only one delegates here.
		field_70728_aV = 5;
	}

	public HerobrineEntity(World worldIn) {
		// Uses the type registered in EntityRegistry, so this entity gets the same type object as
		// the registry.
		this((EntityType<? extends HerobrineEntity>) EntityRegistry.HEROBRINE_ENTITY, worldIn);
	}

	private boolean shouldBurnInDay() {
		// This always returns true, so in func_70636_d the burn check depends only on
		// func_204609_dp.
		return true;
	}

	@Override
	protected void func_184651_r() {
		this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
		// The predicate accepts every value it is given.
		this.field_70714_bg.func_75776_a(1, new BreakDoorGoal(this, e -> true));
		this.field_70714_bg.func_75776_a(2, new MeleeAttackGoal(this, 0.6, true));
		this.field_70715_bh.func_75776_a(3, new NearestAttackableTargetGoal(this, PlayerEntity.class, true));
		this.field_70715_bh.func_75776_a(4, new NearestAttackableTargetGoal(this, AbstractVillagerEntity.class, true));
		this.field_70715_bh.func_75776_a(5, new NearestAttackableTargetGoal(this, GolemEntity.class, true));
		this.field_70715_bh.func_75776_a(6, new HurtByTargetGoal(this));
		// The supplier always returns true.
		this.field_70714_bg.func_75776_a(7, new MoveThroughVillageGoal(this, 0.6, false, 4, () -> true));
		this.field_70714_bg.func_75776_a(8, new FleeSunGoal(this, 0.6));
		this.field_70714_bg.func_75776_a(9, new RandomWalkingGoal(this, 0.6));
		this.field_70714_bg.func_75776_a(10, new LookAtGoal(this, PlayerEntity.class, 8.0F));
		this.field_70714_bg.func_75776_a(11, new LookAtGoal(this, AbstractVillagerEntity.class, 8.0F));
		this.field_70714_bg.func_75776_a(12, new LookAtGoal(this, GolemEntity.class, 8.0F));
		this.field_70714_bg.func_75776_a(13, new LookRandomlyGoal(this));
	}

	@Override
	protected void func_110147_ax() {
		// super runs first. Every later line then overwrites a base value on an attribute from
		// SharedMonsterAttributes, so each new instance starts with these numbers.
		super.func_110147_ax();
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(100.0);
		this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(5.0);
		this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1.0);
		this.func_110148_a(SharedMonsterAttributes.field_188791_g).func_111128_a(2.0);
		this.func_110148_a(SharedMonsterAttributes.field_189429_h).func_111128_a(2.0);
		this.func_110148_a(SharedMonsterAttributes.field_221120_g).func_111128_a(3.0);
		this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(64);
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.6);
	}

	// Immune to potions, unholy water and most environmental damage sources
	@Override
	public boolean func_70097_a(@NotNull DamageSource source, float amount) {
		// The first three checks test the type of the entity from func_76364_f, so subclasses of
		// these classes also match.
		if (source.func_76364_f() instanceof AreaEffectCloudEntity) {
			return false;
		}
		if (source.func_76364_f() instanceof PotionEntity) {
			return false;
		}
		if (source.func_76364_f() instanceof UnholyWaterEntity) {
			return false;
		}
		// From here on, sources are compared by reference with the shared DamageSource constants.
		// A separately built DamageSource with the same meaning is not matched and falls through
		// to super.
		if (source == DamageSource.field_76379_h) {
			return false;
		}
		if (source == DamageSource.field_76367_g) {
			return false;
		}
		if (source == DamageSource.field_76369_e) {
			return false;
		}
		if (source == DamageSource.field_180137_b) {
			return false;
		}
		if (source == DamageSource.field_76372_a) {
			return false;
		}
		if (source == DamageSource.field_76370_b) {
			return false;
		}
		if (source == DamageSource.field_82728_o) {
			return false;
		}
		if (source == DamageSource.field_191291_g) {
			return false;
		}
		if (source == DamageSource.field_188407_q) {
			return false;
		}
		if (source == DamageSource.field_205132_u) {
			return false;
		}
		if (source == DamageSource.field_82729_p) {
			return false;
		}
		if (source == DamageSource.field_191552_t) {
			return false;
		}
		if (source == DamageSource.field_188406_j) {
			return false;
		}
		if (source == DamageSource.field_190095_e) {
			return false;
		}
		if (source == DamageSource.field_76371_c) {
			return false;
		}
		if (source == DamageSource.field_76368_d) {
			return false;
		}
		if (source == DamageSource.field_76376_m) {
			return false;
		}
		if (source == DamageSource.field_76366_f) {
			return false;
		}
		if (source == DamageSource.field_220302_v) {
			return false;
		}
		if (source == DamageSource.field_82727_n) {
			return false;
		}
		// Only sources that none of the checks matched reach super. Any match returns false
		// without calling super.
		return super.func_70097_a(source, amount);
	}

	@Override
	public void func_70636_d() {
		// The check runs only while func_70089_S is true. super.func_70636_d runs afterwards in
		// every case.
		if (this.func_70089_S()) {
			boolean burn = this.shouldBurnInDay() && this.func_204609_dp();
			if (burn) {
				ItemStack headItem = this.func_184582_a(EquipmentSlotType.HEAD);
				// Any non-empty head item cancels the burn, damageable or not. Only a damageable
				// item wears down.
				if (!headItem.func_190926_b()) {
					if (headItem.func_77984_f()) {
						// Adds 0 or 1 to the damage. For example, damage 9 with a maximum of 10
						// and a roll of 1 gives 10 >= 10, so the item is broken and the slot
						// emptied.
						headItem.func_196085_b(headItem.func_77952_i() + this.field_70146_Z.nextInt(2));
						if (headItem.func_77952_i() >= headItem.func_77958_k()) {
							this.func_213361_c(EquipmentSlotType.HEAD);
							this.func_184201_a(EquipmentSlotType.HEAD, ItemStack.field_190927_a);
						}
					}
					burn = false;
				}
				if (burn) {
					this.func_70015_d(8);
				}
			}
		}
		super.func_70636_d();
	}

	@Override
	public boolean func_70652_k(Entity entityIn) {
		boolean hit = super.func_70652_k(entityIn);
		if (hit) {
			// The difficulty is read at this entity's own block position.
			float difficulty = this.field_70170_p.func_175649_E(new BlockPos(this)).func_180168_b();
			// The chance is difficulty times 0.3. For example, 2 gives 60%, and 2 * (int) difficulty
			// gives 4. The cast truncates, so 1.5 gives 2.
			if (this.func_70027_ad() && this.field_70146_Z.nextFloat() < difficulty * 0.3F) {
				entityIn.func_70015_d(2 * (int) difficulty);
			}
		}
		return hit;
	}

	@Override
	public void func_70030_z() {
		// A new map holding only "entity" is built on every call, after super has run.
		super.func_70030_z();
		HashMap<String, Object> dependencies = new HashMap<>();
		dependencies.put("entity", this);
		HerobrineEntityOnUpdateTick.executeProcedure(dependencies);
	}

	@Override
	public ILivingEntityData func_213386_a(IWorld worldIn, DifficultyInstance difficultyIn, SpawnReason reason,
			@Nullable ILivingEntityData spawnDataIn, @Nullable CompoundNBT dataTag) {
		// The calls here use this.field_70170_p, not the worldIn argument.
		Variables.WorldVariables.get(this.field_70170_p).syncData(this.field_70170_p);
		HashMap<String, Object> dependencies = new HashMap<>();
		dependencies.put("entity", this);
		dependencies.put("world", this.field_70170_p);
		// The procedure runs before super, so it sees the entity before super's spawn setup.
		SummoningEntitySpawnSettings.executeProcedure(dependencies);
		spawnDataIn = super.func_213386_a(worldIn, difficultyIn, reason, spawnDataIn, dataTag);
		// This runs after super, so it replaces whatever super put in the main hand. The zero
		// written into field_82174_bp applies to that same main-hand slot.
		this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(ItemList.bedrock_sword));
		this.field_82174_bp[EquipmentSlotType.MAINHAND.func_188454_b()] = 0.0F;
		return spawnDataIn;
	}
}
