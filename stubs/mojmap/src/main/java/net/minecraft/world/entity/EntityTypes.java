// Stand-in for Minecraft's EntityTypes: the vanilla entity types, registered with their default attributes.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;

public final class EntityTypes {
    /**
     * Creating a player throws here, while Minecraft's player type has a factory that creates
     * nothing and returns null.
     */
    public static final EntityType<ServerPlayer> PLAYER = register("player",
            EntityType.Builder.<ServerPlayer>of((type, level) -> { throw new UnsupportedOperationException("Players join through the player list"); }, MobCategory.MISC)
                    .sized(0.6F, 1.8F).eyeHeight(1.62F).clientTrackingRange(32), Player.createAttributes());
    public static final EntityType<Zombie> ZOMBIE = register("zombie",
            EntityType.Builder.of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F).clientTrackingRange(8), Zombie.createAttributes());
    public static final EntityType<Villager> VILLAGER = register("villager",
            EntityType.Builder.of(Villager::new, MobCategory.MISC).sized(0.6F, 1.95F).eyeHeight(1.62F).clientTrackingRange(10), Villager.createAttributes());
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt",
            EntityType.Builder.of(LightningBolt::new, MobCategory.MISC).sized(0.0F, 0.0F).clientTrackingRange(16), null);

    private EntityTypes() {}

    private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder, AttributeSupplier.Builder attributes) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
        EntityType<T> type = Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
        if (attributes != null) DefaultAttributes.put(type, attributes.build());
        return type;
    }
}
