package com.rentevio;

import com.rentevio.client.HerobrineClient;
import com.rentevio.entity.HerobrineEntity;
import com.rentevio.net.HerobrineNetwork;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Mod entry point for the Herobrine Forge mod.
 *
 * This class wires together the mod lifecycle events, registers the mod's
 * custom entity(s) and networking packets, and ensures client-only systems
 * (rendering, client event subscribers) are initialized only on the physical
 * client.
 */
@Mod("herobrine")
public class HerobrineMod {
    /** Mod id / namespace used for resources and registry keys */
    public static final String MOD_ID = "herobrine";
    public static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(MOD_ID);

    /** Deferred register used to register the custom entity type(s) */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);

    /**
     * Registered entity type for Herobrine.
     *
     * Created using the builder and a supplier so the entity factory and metadata
     * are referenced lazily when the registry is populated.
     */
    public static final RegistryObject<EntityType<HerobrineEntity>> HEROBRINE = ENTITY_TYPES.register("herobrine",
        () -> EntityType.Builder.<HerobrineEntity>of(HerobrineEntity::new, MobCategory.MONSTER)
            .sized(0.6F, 1.95F)
            .clientTrackingRange(10)
            .updateInterval(3)
            .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "herobrine"))));

    /**
     * Damage type key for damage dealt by Herobrine.
     */
    public static final ResourceKey<DamageType> HEROBRINE_DAMAGE_KEY = ResourceKey.create(Registries.DAMAGE_TYPE,
        Identifier.fromNamespaceAndPath(MOD_ID, "herobrine"));

    /**
     * Constructor executed by Forge when the mod is loaded.
     *
     * Performs minimal wiring on the mod event bus and delegates client-only
     * initialization to {@link HerobrineClient#init(IEventBus)} to avoid loading
     * render code on dedicated servers.
     */
    public HerobrineMod() {
    // The mod bus belongs to this mod's loading context, and the registry and the attribute
    // listener must be attached to it rather than the global Forge bus.
    IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
    // This must run during construction, before registry events fire, or HEROBRINE.get() fails
    // later.
    ENTITY_TYPES.register(modEventBus);
    // Without this listener the entity type would have no attribute set to spawn with.
    modEventBus.addListener(HerobrineMod::onAttributes);

    // Packets are registered on both sides so the client and server agree on the channel's
    // messages.
    HerobrineNetwork.register();

    // Checking the physical side keeps client-only classes from being loaded on a dedicated
    // server.
    if (FMLEnvironment.dist == Dist.CLIENT) {
        HerobrineClient.init(modEventBus);
    }
    }

    /**
     * Called via the mod event bus to register entity attributes for the
     * custom entity. Tune the base numbers here to control behavior on spawn.
     */
    private static void onAttributes(EntityAttributeCreationEvent event) {
    // Configured stats for the custom entity - tune these to adjust difficulty
    double MAX_HEALTH = 200.0;
    // With zero speed and zero attack damage the entity will not walk or land melee hits through
    // these stats.
    double MOVEMENT_SPEED = 0.0;
    double FOLLOW_RANGE = 32.0;
    // 1.0 is the top of the knockback resistance range, so hits never push it back.
    double KNOCKBACK_RES = 1.0;
    double ATTACK_DAMAGE = 0.0;

    // The base set comes from Monster, and only the five listed values are overridden.
    event.put(HEROBRINE.get(), Monster.createMonsterAttributes()
        .add(Attributes.MAX_HEALTH, MAX_HEALTH) // Max health
        .add(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED) // Movement speed
        .add(Attributes.FOLLOW_RANGE, FOLLOW_RANGE) // Follow range
        .add(Attributes.KNOCKBACK_RESISTANCE, KNOCKBACK_RES) // Knockback resist
        .add(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE) // Attack damage
        .build());
    }

    /**
     * Builds a {@link DamageSource} from the registered {@link DamageType} for
     * the mod's custom damage key on a given level.
     *
     * @param level the level used to resolve the registry
     * @return a DamageSource for {@code herobrine:herobrine} without an attacker
     */
    public static DamageSource herobrineDamageSource(Level level) {
    // orElseThrow throws NoSuchElementException when the level's damage type registry has no
    // herobrine:herobrine entry, instead of returning a source.
    Holder<DamageType> holder = level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE)
                 .get(HEROBRINE_DAMAGE_KEY).orElseThrow();
    return new DamageSource(holder);
    }

    /**
     * Variant of {@link #herobrineDamageSource(Level)} that attaches an attacker
     * entity.
     */
    public static DamageSource herobrineDamageSource(Level level, Entity attacker) {
    // This is the same lookup as the one-argument overload and fails the same way when the key is
    // absent.
    Holder<DamageType> holder = level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE)
                 .get(HEROBRINE_DAMAGE_KEY).orElseThrow();
    return new DamageSource(holder, attacker);
    }

}
