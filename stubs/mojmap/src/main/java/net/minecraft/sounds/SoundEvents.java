// Stand-in for Minecraft's SoundEvents: the vanilla sounds the project plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only these sounds exist, each registered into the sound registry when the class first loads, so
 * any other vanilla sound is absent.
 */
public final class SoundEvents {
    public static final SoundEvent STONE_BREAK = register("block.stone.break");
    public static final SoundEvent STONE_PLACE = register("block.stone.place");
    public static final SoundEvent WOODEN_DOOR_OPEN = register("block.wooden_door.open");
    public static final SoundEvent WOODEN_DOOR_CLOSE = register("block.wooden_door.close");
    public static final Holder.Reference<SoundEvent> AMBIENT_CAVE = Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT,
            ResourceKey.create(BuiltInRegistries.SOUND_EVENT.key(), Identifier.withDefaultNamespace("ambient.cave")),
            SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("ambient.cave")));
    public static final Holder.Reference<SoundEvent> AMBIENT_SOUL_SAND_VALLEY_MOOD = Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT,
            ResourceKey.create(BuiltInRegistries.SOUND_EVENT.key(), Identifier.withDefaultNamespace("ambient.soul_sand_valley.mood")),
            SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("ambient.soul_sand_valley.mood")));
    public static final SoundEvent ELDER_GUARDIAN_CURSE = register("entity.elder_guardian.curse");
    public static final SoundEvent ENDERMAN_STARE = register("entity.enderman.stare");
    public static final SoundEvent RAVAGER_ROAR = register("entity.ravager.roar");
    public static final SoundEvent WARDEN_HEARTBEAT = register("entity.warden.heartbeat");
    public static final SoundEvent WARDEN_SONIC_BOOM = register("entity.warden.sonic_boom");
    public static final SoundEvent WITHER_SPAWN = register("entity.wither.spawn");

    private SoundEvents() {}

    private static SoundEvent register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
