// Stand-in for Minecraft's Item: an item kind with stack size, durability, components, tags and callbacks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    @Override public Item asItem() { return this; }

    public int getDefaultMaxStackSize() { return properties.maxDamage > 0 ? 1 : properties.stackSize; }

    public int getMaxDamage() { return properties.maxDamage; }

    public Map<DataComponentType<?>, Object> components() { return properties.components; }

    public Set<TagKey<Item>> tags() { return properties.tags; }

    public Component getName() {
        var id = BuiltInRegistries.ITEM.getKey(this);
        // Block items get an item key here too, while Minecraft names them with their block's key.
        return Component.translatable(id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath());
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** Stack size, durability, components and tags of an item kind. */
    public static class Properties {
        int stackSize = 64;
        int maxDamage;
        final Map<DataComponentType<?>, Object> components = new HashMap<>();
        /**
         * Tags are fixed per item here, while in Minecraft they come from data-pack tag files.
         */
        final Set<TagKey<Item>> tags = new HashSet<>();

        public Properties stacksTo(int size) { stackSize = size; return this; }

        public Properties durability(int damage) { maxDamage = damage; return this; }

        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }

        @SafeVarargs
        public final Properties tags(TagKey<Item>... values) { tags.addAll(List.of(values)); return this; }
    }
}
