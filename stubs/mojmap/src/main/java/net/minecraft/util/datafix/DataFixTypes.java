// Stand-in for Minecraft's DataFixTypes: the stand-in runs no data fixers, so there are none.
package net.minecraft.util.datafix;

public enum DataFixTypes {}
