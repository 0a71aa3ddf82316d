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
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item DIRT = block("dirt", Blocks.DIRT);
    public static final Item COBBLESTONE = block("cobblestone", Blocks.COBBLESTONE);
    public static final Item OAK_PLANKS = block("oak_planks", Blocks.OAK_PLANKS);
    public static final Item GLASS = block("glass", Blocks.GLASS);
    public static final Item TORCH = block("torch", Blocks.TORCH);
    public static final Item CHEST = block("chest", Blocks.CHEST);
    public static final Item CRAFTING_TABLE = block("crafting_table", Blocks.CRAFTING_TABLE);
    public static final Item OAK_DOOR = block("oak_door", Blocks.OAK_DOOR);
    public static final Item IRON_DOOR = block("iron_door", Blocks.IRON_DOOR);
    public static final Item RED_BED = block("red_bed", Blocks.BED.red());
    public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties().durability(250)
            .component(DataComponents.TOOL, 1.5F).tags(ItemTags.SWORDS, ItemTags.WEAPON_ENCHANTABLE)));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().durability(250).component(DataComponents.TOOL, 6.0F)));
    public static final Item BOW = register("bow", new BowItem(new Item.Properties().durability(384).tags(ItemTags.WEAPON_ENCHANTABLE)));
    public static final Item CROSSBOW = register("crossbow", new CrossbowItem(new Item.Properties().durability(465).tags(ItemTags.WEAPON_ENCHANTABLE)));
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
