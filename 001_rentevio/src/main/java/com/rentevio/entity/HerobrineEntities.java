/*
 * Registers the herobrine:herobrine entity type in the built-in registry when this class loads.
 * initialize then attaches its default attributes, which also forces that loading.
 */
package com.rentevio.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class HerobrineEntities {
	private static final ResourceKey<EntityType<?>> KEY = ResourceKey.create(
			Registries.ENTITY_TYPE,
			Identifier.fromNamespaceAndPath("herobrine", "herobrine"));
	/**
	 * A 0.6 by 1.8 hitbox with eyes at 1.62, in the misc category, with client tracking range 12.
	 */
	public static final EntityType<HerobrineEntity> HEROBRINE = Registry.register(
			BuiltInRegistries.ENTITY_TYPE,
			KEY,
			EntityType.Builder.of(HerobrineEntity::new, MobCategory.MISC)
					.sized(0.6F, 1.8F)
					.eyeHeight(1.62F)
					.clientTrackingRange(12)
					.build(KEY));

	private HerobrineEntities() {
	}

	public static void initialize() {
		FabricDefaultAttributeRegistry.register(HEROBRINE, HerobrineEntity.createAttributes());
	}
}
