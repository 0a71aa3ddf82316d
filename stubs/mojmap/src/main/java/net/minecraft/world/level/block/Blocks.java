// Stand-in for Minecraft's Blocks: the vanilla blocks the project and the stand-in world use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;

/**
 * Registers each block under its default-namespace name as its static field is initialised, so
 * loading this class fills the block registry.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(Block.Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Block.Properties.of()));
    public static final Block BEDROCK = register("bedrock", new Block(Block.Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Block.Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Block.Properties.of()));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Block.Properties.of()));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Block.Properties.of()));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(Block.Properties.of()));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Block.Properties.of().tags(BlockTags.STONE_BRICKS)));
    public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks", new Block(Block.Properties.of().tags(BlockTags.STONE_BRICKS)));
    public static final Block BRICKS = register("bricks", new Block(Block.Properties.of()));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Block.Properties.of().tags(BlockTags.PLANKS)));
    public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", new Block(Block.Properties.of().tags(BlockTags.PLANKS)));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Block.Properties.of().tags(BlockTags.LEAVES)));
    public static final Block WHITE_WOOL = register("white_wool", new Block(Block.Properties.of().tags(BlockTags.WOOL)));
    public static final Block GLASS = register("glass", new Block(Block.Properties.of()));
    public static final Block GLASS_PANE = register("glass_pane", new Block(Block.Properties.of().shape(Shapes.box(0.4375, 0, 0.4375, 0.5625, 1, 0.5625))));
    public static final Block IRON_ORE = register("iron_ore", new Block(Block.Properties.of()));
    public static final Block GLOWSTONE = register("glowstone", new Block(Block.Properties.of().lightLevel(15)));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Block.Properties.of().lightLevel(3)));
    public static final Block NETHERRACK = register("netherrack", new Block(Block.Properties.of()));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Block.Properties.of()));
    public static final Block END_STONE = register("end_stone", new Block(Block.Properties.of()));
    public static final Block CACTUS = register("cactus", new Block(Block.Properties.of().shape(Shapes.box(0.0625, 0, 0.0625, 0.9375, 0.9375, 0.9375))));
    /**
     * Both campfires always give light here, whereas in Minecraft an unlit campfire gives none.
     */
    public static final Block CAMPFIRE = register("campfire", new Block(Block.Properties.of().lightLevel(15).shape(Shapes.box(0, 0, 0, 1, 0.4375, 1))));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", new Block(Block.Properties.of().lightLevel(10).shape(Shapes.box(0, 0, 0, 1, 0.4375, 1))));
    public static final Block FIRE = register("fire", new Block(Block.Properties.of().noCollision().replaceable().lightLevel(15).tags(BlockTags.FIRE)));
    public static final Block TORCH = register("torch", new Block(Block.Properties.of().noCollision().lightLevel(14)));
    public static final Block WALL_TORCH = register("wall_torch", new Block(Block.Properties.of().noCollision().lightLevel(14)));
    /**
     * A redstone torch always gives level 7 here, though in Minecraft an unlit one gives no light.
     */
    public static final Block REDSTONE_TORCH = register("redstone_torch", new Block(Block.Properties.of().noCollision().lightLevel(7)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Fluids.FLOWING_WATER, Block.Properties.of().noCollision().replaceable()));
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(Block.Properties.of()));
    public static final Block CHEST = register("chest", new ContainerBlock(Block.Properties.of().shape(Shapes.box(0.0625, 0, 0.0625, 0.9375, 0.875, 0.9375)).blockEntity(ChestBlockEntity::new)));
    public static final Block BARREL = register("barrel", new ContainerBlock(Block.Properties.of().blockEntity((pos, state) -> new BaseContainerBlockEntity(pos, state, 27, "container.barrel"))));
    public static final Block FURNACE = register("furnace", new ContainerBlock(Block.Properties.of().blockEntity((pos, state) -> new BaseContainerBlockEntity(pos, state, 3, "container.furnace"))));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(true, Block.Properties.of().tags(BlockTags.DOORS, BlockTags.WOODEN_DOORS)));
    public static final Block IRON_DOOR = register("iron_door", new DoorBlock(false, Block.Properties.of().tags(BlockTags.DOORS)));
    public static final ColoredBlocks<BedBlock> BED = new ColoredBlocks<>(bed("red"));

    private Blocks() {}

    private static BedBlock bed(String color) {
        return register(color + "_bed", new BedBlock(Block.Properties.of().shape(Shapes.box(0, 0, 0, 1, 0.5625, 1)).tags(BlockTags.BEDS)));
    }

    private static <T extends Block> T register(String name, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
