// Stand-in for Minecraft's BlockPos: the integer position of one block.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.stream.IntStream;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    /** Three ints [x, y, z]. */
    public static final Codec<BlockPos> CODEC = Codec.of(new Codec.Encoding<>() {
        @Override public <T> DataResult<T> encode(DynamicOps<T> ops, BlockPos pos) {
            return DataResult.success(ops.createIntList(IntStream.of(pos.getX(), pos.getY(), pos.getZ())));
        }
    }, new Codec.Decoding<>() {
        @Override public <T> DataResult<BlockPos> decode(DynamicOps<T> ops, T input) {
            return ops.getIntStream(input).flatMap(stream -> {
                int[] v = stream.toArray();
                return v.length == 3 ? DataResult.success(new BlockPos(v[0], v[1], v[2])) : DataResult.error(() -> "BlockPos needs 3 ints");
            });
        }
    });

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(Vec3 position) {
        return containing(position.x, position.y, position.z);
    }

    /** Every position in the box spanned by the two corners, x fastest, then z, then y. */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        // Every position is built up front as its own BlockPos in this stub; Minecraft iterates
        // lazily and hands out one reused mutable position, so callers there must call immutable()
        // to keep one.
        java.util.List<BlockPos> positions = new java.util.ArrayList<>();
        for (int y = Math.min(a.y, b.y); y <= Math.max(a.y, b.y); y++)
            for (int z = Math.min(a.z, b.z); z <= Math.max(a.z, b.z); z++)
                for (int x = Math.min(a.x, b.x); x <= Math.max(a.x, b.x); x++) positions.add(new BlockPos(x, y, z));
        return positions;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos relative(Direction direction, int distance) {
        return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance);
    }

    public BlockPos relative(Direction direction) { return relative(direction, 1); }

    public BlockPos above() { return offset(0, 1, 0); }

    public BlockPos above(int n) { return offset(0, n, 0); }

    public BlockPos below() { return offset(0, -1, 0); }

    public BlockPos below(int n) { return offset(0, -n, 0); }

    public BlockPos north() { return offset(0, 0, -1); }

    public BlockPos immutable() { return this; }
}
