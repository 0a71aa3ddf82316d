// Stand-in for Minecraft's Vec3: an immutable double vector.
package net.minecraft.world.phys;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.Vec3i;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    /** Three doubles [x, y, z]. */
    public static final Codec<Vec3> CODEC = Codec.DOUBLE.listOf().validate(list -> list.size() == 3 ? DataResult.success(list)
            : DataResult.error(() -> "Vec3 needs 3 doubles")).xmap(list -> new Vec3(list.get(0), list.get(1), list.get(2)),
            vec -> java.util.List.of(vec.x, vec.y, vec.z));
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 atLowerCornerOf(Vec3i pos) { return new Vec3(pos.getX(), pos.getY(), pos.getZ()); }

    public static Vec3 atCenterOf(Vec3i pos) { return new Vec3(pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5); }

    public static Vec3 atBottomCenterOf(Vec3i pos) { return new Vec3(pos.getX() + .5, pos.getY(), pos.getZ() + .5); }

    public Vec3 add(Vec3 other) { return add(other.x, other.y, other.z); }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    public Vec3 subtract(Vec3 other) { return add(-other.x, -other.y, -other.z); }

    public Vec3 subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }

    public Vec3 scale(double factor) { return new Vec3(x * factor, y * factor, z * factor); }

    public Vec3 normalize() {
        double length = length();
        return length < 1.0E-5 ? ZERO : new Vec3(x / length, y / length, z / length);
    }

    public double dot(Vec3 other) { return x * other.x + y * other.y + z * other.z; }

    public double length() { return Math.sqrt(lengthSqr()); }

    public double lengthSqr() { return x * x + y * y + z * z; }

    public double horizontalDistance() { return Math.sqrt(horizontalDistanceSqr()); }

    public double horizontalDistanceSqr() { return x * x + z * z; }

    public double distanceTo(Vec3 other) { return Math.sqrt(distanceToSqr(other)); }

    public double distanceToSqr(Vec3 other) { return distanceToSqr(other.x, other.y, other.z); }

    public double distanceToSqr(double ox, double oy, double oz) {
        double dx = ox - x, dy = oy - y, dz = oz - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 lerp(Vec3 to, double delta) { return new Vec3(x + (to.x - x) * delta, y + (to.y - y) * delta, z + (to.z - z) * delta); }

    /**
     * Compares with ==, so 0.0 equals -0.0 and NaN equals nothing, unlike Minecraft, which
     * compares each component with Double.compare.
     */
    @Override public boolean equals(Object other) { return other instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }

    @Override public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }

    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
