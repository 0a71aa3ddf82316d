// Stand-in for Minecraft's BuiltInRegistries: the registries filled in code; frozen by the launcher after mod init.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);
    public static final Registry<TicketType> TICKET_TYPE = new Registry<>(Registries.TICKET_TYPE);

    private BuiltInRegistries() {}

    /**
     * Loads the vanilla content classes (so they are registered), then freezes: after this, registering
     * anything throws, as in the game once mods have initialised.
     */
    public static void freeze() {
        List.of(Blocks.AIR, Items.AIR, EntityTypes.PLAYER, SoundEvents.STONE_BREAK);
        for (Registry<?> registry : List.of(BLOCK, ITEM, ENTITY_TYPE, SOUND_EVENT, TICKET_TYPE)) registry.freeze();
    }
}
