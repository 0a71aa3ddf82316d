// Stand-in for Minecraft's SoundEvents: the vanilla sounds the project plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class SoundEvents {
    public static final SoundEvent STONE_BREAK = register("block.stone.break");
    public static final SoundEvent STONE_PLACE = register("block.stone.place");
    public static final SoundEvent WOODEN_DOOR_OPEN = register("block.wooden_door.open");
    public static final SoundEvent WOODEN_DOOR_CLOSE = register("block.wooden_door.close");
    public static final Holder.Reference<SoundEvent> AMBIENT_CAVE = Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT,
            ResourceKey.create(BuiltInRegistries.SOUND_EVENT.key(), Identifier.withDefaultNamespace("ambient.cave")),
            SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("ambient.cave")));

    private SoundEvents() {}

    private static SoundEvent register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
