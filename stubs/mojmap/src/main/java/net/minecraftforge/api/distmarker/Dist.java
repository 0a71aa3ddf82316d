// Stand-in for Forge's Dist: the physical side a game runs as; not Forge.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
