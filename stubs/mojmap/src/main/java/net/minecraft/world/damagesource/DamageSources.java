// Stand-in for Minecraft's DamageSources: ready-made damage sources of a level's damage type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(Registry<DamageType> types) {
        this.types = types;
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity attacker) {
        return new DamageSource(types.get(key).orElseThrow(), attacker);
    }

    /**
     * Here generic() and lightningBolt() build a new source on each call, while Minecraft's
     * DamageSources builds them once and reuses them.
     */
    public DamageSource generic() { return source(DamageTypes.GENERIC, null); }

    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT, null); }

    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }

    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
}
