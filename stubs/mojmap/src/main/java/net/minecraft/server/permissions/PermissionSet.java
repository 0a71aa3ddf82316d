// Stand-in for Minecraft's PermissionSet: the rights of a player or command source (its operator level).
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public boolean hasPermission(Permission permission) { return level >= permission.level(); }
}
