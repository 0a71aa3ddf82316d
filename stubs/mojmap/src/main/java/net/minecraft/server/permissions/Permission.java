// Stand-in for Minecraft's Permission: a right held from an operator level up.
package net.minecraft.server.permissions;

public record Permission(String id, int level) {}
