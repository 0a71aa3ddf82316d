// Stand-in for Minecraft's set of one block per dye colour (Blocks.BED.red()).
package net.minecraft.world.level.block;

public record ColoredBlocks<T extends Block>(T red) {}
