// Stand-in for Minecraft's Items: the vanilla items the project and the stand-in use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item COBBLESTONE = block("cobblestone", Blocks.COBBLESTONE);
    public static final Item TORCH = block("torch", Blocks.TORCH);
    /**
     * Component values here are plain numbers, not the records Minecraft stores for tools and
     * food.
     */
    public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties().durability(250)
            .component(DataComponents.TOOL, 1.5F).tags(ItemTags.SWORDS, ItemTags.WEAPON_ENCHANTABLE)));
    public static final Item BOW = register("bow", new BowItem(new Item.Properties().durability(384).tags(ItemTags.WEAPON_ENCHANTABLE)));
    public static final Item SHIELD = register("shield", new ShieldItem(new Item.Properties().durability(336)));
    public static final Item BREAD = register("bread", new Item(new Item.Properties().component(DataComponents.FOOD, 5)));
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item(new Item.Properties().durability(64)));

    private Items() {}

    private static Item block(String name, Block block) {
        return register(name, new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
    }
}
