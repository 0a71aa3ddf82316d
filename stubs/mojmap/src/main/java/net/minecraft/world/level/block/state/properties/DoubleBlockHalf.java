// Stand-in for Minecraft's DoubleBlockHalf: the lower or upper half of a door.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf { UPPER, LOWER }
