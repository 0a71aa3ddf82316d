// Stand-in for Minecraft's WorldBorder: a square around a centre.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private double centerX, centerZ;
    private double size = 5.9999968E7;

    public boolean isWithinBounds(BlockPos pos) { return isWithinBounds(pos.getX(), pos.getZ()); }

    public boolean isWithinBounds(double x, double z) {
        double half = size / 2;
        return x + 1 > centerX - half && x < centerX + half && z + 1 > centerZ - half && z < centerZ + half;
    }

    public void setCenter(double x, double z) { centerX = x; centerZ = z; }

    public void setSize(double size) { this.size = size; }

    public double getSize() { return size; }
}
