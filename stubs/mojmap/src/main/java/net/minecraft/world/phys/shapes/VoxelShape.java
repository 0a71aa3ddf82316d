// Stand-in for Minecraft's VoxelShape: a block's shape as boxes in block-local coordinates.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = boxes;
    }

    public boolean isEmpty() { return boxes.isEmpty(); }

    public boolean isFullBlock() {
        return boxes.size() == 1 && boxes.getFirst().minX == 0 && boxes.getFirst().minY == 0 && boxes.getFirst().minZ == 0
                && boxes.getFirst().maxX == 1 && boxes.getFirst().maxY == 1 && boxes.getFirst().maxZ == 1;
    }

    /**
     * Returns the held list itself, so changes to it change the shape; Minecraft builds a new list
     * on each call.
     */
    public List<AABB> toAabbs() { return boxes; }

    /** The nearest hit of the segment on this shape placed at pos, or null. */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        BlockHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        for (AABB local : boxes) {
            AABB box = local.move(pos);
            var hit = box.clip(from, to);
            if (hit.isEmpty()) continue;
            double distance = hit.get().distanceToSqr(from);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new BlockHitResult(hit.get(), face(box, hit.get()), pos, box.contains(from));
            }
        }
        return best;
    }

    private static Direction face(AABB box, Vec3 point) {
        double[] gaps = {point.y - box.minY, box.maxY - point.y, point.z - box.minZ, box.maxZ - point.z, point.x - box.minX, box.maxX - point.x};
        Direction[] faces = {Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
        int best = 0;
        // The face is the side nearest the hit point, with ties going to the earlier of DOWN, UP,
        // NORTH, SOUTH, WEST, EAST; Minecraft instead takes the side the segment crossed to enter
        // the box.
        for (int i = 1; i < gaps.length; i++) if (Math.abs(gaps[i]) < Math.abs(gaps[best])) best = i;
        return faces[best];
    }
}
