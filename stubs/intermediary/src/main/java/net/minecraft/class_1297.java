// Stand-in for Minecraft's Entity (intermediary class_1297): position, rotation, velocity, box, tags, NBT, simple movement with block collisions; not the game.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 implements class_2165 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final class_1299<?> type;
    private class_1937 world;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid;
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch;
    private class_238 box;
    protected final class_2945 field_6011;
    protected final class_5819 field_5974 = class_5819.method_43047();
    public int field_6012;
    public boolean field_5960;
    public boolean field_5952;
    public boolean field_6037;
    public float field_6017;
    private class_5529 removalReason;
    private class_2561 customName;
    private boolean customNameVisible, noGravity, invulnerable, glowing, silent;
    private int portalCooldown, fireTicks;
    private final Set<String> commandTags = new HashSet<>();

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        // Derives the UUID by name hashing of the id and the clock; the game draws a random UUID.
        this.uuid = UUID.nameUUIDFromBytes(("entity-" + id + "-" + System.nanoTime()).getBytes());
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        field_6011 = builder.method_56911();
        method_5814(0, 0, 0);
    }

    /** Where an entity kind registers its tracked values with their defaults. */
    protected void method_5693(class_2945.class_9222 builder) {}

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public void setWorld(class_1937 world) { this.world = world; }
    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }
    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public String method_5845() { return uuid.toString(); }
    public void method_5826(UUID uuid) { this.uuid = uuid; }
    public class_5819 method_59922() { return field_5974; }
    public class_2945 method_5841() { return field_6011; }
    public class_8109 method_48923() { return world.method_48963(); }

    // ---- position ----
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    /**
     * Ignores the pose and always uses 0.85 of the type height; the game takes the eye height from
     * the pose's dimensions.
     */
    public float method_18381(class_4050 pose) { return type.height() * 0.85f; }
    /**
     * Always standing; the game returns the entity's tracked pose.
     */
    public class_4050 method_18376() { return class_4050.field_18076; }
    public double method_23320() { return y + method_18381(method_18376()); }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }
    public float method_17681() { return type.width(); }
    public float method_17682() { return type.height(); }
    public class_238 method_5829() { return box; }

    public void method_23327(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        float w = type.width() / 2;
        box = new class_238(x - w, y, z - w, x + w, y + type.height(), z + w);
    }

    public void method_5814(double x, double y, double z) { method_23327(x, y, z); }
    public void method_5808(double x, double y, double z, float yaw, float pitch) { method_36456(yaw); method_36457(pitch); method_23327(x, y, z); }
    public void method_24203(double x, double y, double z) { method_5808(x, y, z, yaw, pitch); }
    public void method_5859(double x, double y, double z) { method_24203(x, y, z); }

    /** Moves this entity into the target's world (itself when the world is the same) at the target's position. */
    public class_1297 method_5731(class_5454 target) {
        // Moves this same object into the new world; for entities other than players, the game
        // builds a copy in the target world and returns that copy.
        if (target.world() != world && world instanceof class_3218 from) {
            from.removeEntityQuietly(this);
            world = target.world();
            method_5808(target.pos().field_1352, target.pos().field_1351, target.pos().field_1350, target.yaw(), target.pitch());
            method_18799(target.velocity());
            target.world().addMovedEntity(this, from);
        } else {
            method_5808(target.pos().field_1352, target.pos().field_1351, target.pos().field_1350, target.yaw(), target.pitch());
            method_18799(target.velocity());
        }
        target.transition().method_60909(this);
        return this;
    }

    // ---- rotation ----
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    /**
     * Ignores tickDelta, as method_5828 does; the game blends from the previous tick's rotation.
     */
    public float method_5705(float tickDelta) { return yaw; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }

    public class_243 method_5828(float tickDelta) { return method_5631(pitch, yaw); }
    public class_243 method_5720() { return method_5828(1.0f); }

    protected final class_243 method_5631(float pitch, float yaw) {
        float p = pitch * 0.017453292f, w = -yaw * 0.017453292f;
        float cw = (float) Math.cos(w), sw = (float) Math.sin(w), cp = (float) Math.cos(p), sp = (float) Math.sin(p);
        return new class_243(sw * cp, -sp, cw * cp);
    }

    // ---- velocity ----
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double vx, double vy, double vz) { velocity = new class_243(vx, vy, vz); }
    public void method_5762(double dx, double dy, double dz) { velocity = velocity.method_1031(dx, dy, dz); }

    // ---- distance ----
    public double method_5649(double x, double y, double z) { double dx = this.x - x, dy = this.y - y, dz = this.z - z; return dx * dx + dy * dy + dz * dz; }
    public double method_5707(class_243 p) { return method_5649(p.field_1352, p.field_1351, p.field_1350); }
    public double method_5858(class_1297 o) { return method_5649(o.x, o.y, o.z); }
    public float method_5739(class_1297 o) { return (float) Math.sqrt(method_5858(o)); }

    // ---- state ----
    public boolean method_5805() { return !method_31481(); }
    public boolean method_31481() { return removalReason != null; }
    public class_5529 method_35049() { return removalReason; }
    /** Marks this entity removed and, unless it is a player, takes it out of its world's entities at once. */
    public void method_5650(class_5529 reason) {
        if (removalReason != null) return;
        removalReason = reason;
        if (world != null && !(this instanceof class_1657)) world.removeEntityQuietly(this);
    }
    public void method_31472() { method_5650(class_5529.field_26999); }
    public void method_5768() { method_5650(class_5529.field_26998); }

    /**
     * True whenever not invulnerable; the game's base entity returns false in both cases.
     */
    public boolean method_5643(class_1282 source, float amount) { return !method_5679(source); }
    public boolean method_5679(class_1282 source) { return method_31481() || invulnerable && !source.bypassesInvulnerability(); }
    public boolean method_5655() { return invulnerable; }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }
    /**
     * Fixed false; the game's base entity is attackable.
     */
    public boolean method_5810() { return false; }
    /**
     * Ignores allowVehicles and removal; the game requires a living entity that, unless vehicles
     * are allowed, rides nothing.
     */
    public boolean method_5822(boolean allowVehicles) { return true; }
    public boolean method_5733() { return customNameVisible && customName != null; }
    /**
     * Checks only the water fluid in the feet block, not the fluid height over the box as the game
     * does.
     */
    public boolean method_5799() { return world.method_8320(method_24515()).method_26227().method_15767(class_3486.field_15517); }
    /**
     * Fixed false; the game checks for lava.
     */
    public boolean method_5771() { return false; }
    public boolean method_5767() { return glowing; }
    public void method_5834(boolean glowing) { this.glowing = glowing; }
    public boolean method_5701() { return silent; }
    public void method_5803(boolean silent) { this.silent = silent; }
    public boolean method_5740() { return noGravity; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public boolean method_24828() { return field_5952; }
    public int method_51848() { return portalCooldown; }
    public void method_51850(int ticks) { portalCooldown = ticks; }
    public int method_20802() { return fireTicks; }
    public void method_20803(int ticks) { fireTicks = ticks; }
    public void method_5639(float seconds) { fireTicks = Math.max(fireTicks, (int) (seconds * 20)); }
    public boolean method_5809() { return fireTicks > 0; }
    public Set<String> method_5752() { return commandTags; }
    public boolean method_5780(String tag) { return commandTags.add(tag); }
    public boolean method_5738(String tag) { return commandTags.remove(tag); }

    // ---- names and messages ----
    public class_2561 method_5797() { return customName; }
    public boolean method_16914() { return customName != null; }
    public void method_5665(class_2561 name) { customName = name; }
    public void method_5880(boolean visible) { customNameVisible = visible; }
    public class_2561 method_5477() { return customName != null ? customName : class_2561.method_43471(type.method_5882()); }
    /**
     * The plain name; the game adds team decoration and a hover event.
     */
    public class_2561 method_5476() { return method_5477(); }
    @Override public void method_43496(class_2561 message) {}

    // ---- ticking ----
    public void method_5773() { method_5670(); }

    /**
     * Only ages the entity and counts down portal cooldown and fire; the game's base tick also
     * handles water, lava, fire damage and portals.
     */
    public void method_5670() {
        field_6012++;
        if (portalCooldown > 0) portalCooldown--;
        if (fireTicks > 0) fireTicks--;
    }

    /** Moves by the velocity with block collisions, then calls step and collision callbacks of the blocks touched. */
    protected void moveByVelocity() {
        class_243 v = velocity;
        if (field_5960) { method_23327(x + v.field_1352, y + v.field_1351, z + v.field_1350); return; }
        double dy = clip(v.field_1351, 1), dx = clip(v.field_1352, 0), dz = clip(v.field_1350, 2);
        boolean hitX = dx != v.field_1352, hitZ = dz != v.field_1350;
        field_5952 = v.field_1351 < 0 && dy != v.field_1351;
        if (dy != v.field_1351) { field_6017 = 0; v = new class_243(v.field_1352, 0, v.field_1350); }
        else if (dy < 0) field_6017 -= (float) dy;
        if (hitX) v = new class_243(0, v.field_1351, v.field_1350);
        if (hitZ) v = new class_243(v.field_1352, v.field_1351, 0);
        velocity = v;
        horizontalCollision = hitX || hitZ;
        if (field_5952) {
            class_2338 below = class_2338.method_49637(x, y - 0.2, z);
            world.method_8320(below).method_26204().method_9591(world, below, world.method_8320(below), this);
        }
        checkBlockCollision();
    }

    protected boolean horizontalCollision;

    /** Moves the box along one axis (0 x, 1 y, 2 z) as far as blocks allow and returns the distance moved. */
    private double clip(double d, int axis) {
        if (d == 0) return 0;
        class_238 b = box;
        class_238 moved = b.method_989(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
        double allowed = d;
        for (int bx = (int) Math.floor(Math.min(b.field_1323, moved.field_1323)); bx < Math.ceil(Math.max(b.field_1320, moved.field_1320)); bx++)
            for (int by = (int) Math.floor(Math.min(b.field_1322, moved.field_1322)); by < Math.ceil(Math.max(b.field_1325, moved.field_1325)); by++)
                for (int bz = (int) Math.floor(Math.min(b.field_1321, moved.field_1321)); bz < Math.ceil(Math.max(b.field_1324, moved.field_1324)); bz++) {
                    class_238 cube = new class_238(bx, by, bz, bx + 1, by + 1, bz + 1);
                    // Any block whose state blocks movement counts as a full cube; the game
                    // collides with each block's exact shape.
                    if (!cube.method_994(moved) || cube.method_994(b) || !world.method_8320(new class_2338(bx, by, bz)).blocksMovement()) continue;
                    double lo = axis == 0 ? cube.field_1323 - b.field_1320 : axis == 1 ? cube.field_1322 - b.field_1325 : cube.field_1321 - b.field_1324;
                    double hi = axis == 0 ? cube.field_1320 - b.field_1323 : axis == 1 ? cube.field_1325 - b.field_1322 : cube.field_1324 - b.field_1321;
                    allowed = d > 0 ? Math.min(allowed, Math.max(0, lo)) : Math.max(allowed, Math.min(0, hi));
                }
        method_23327(x + (axis == 0 ? allowed : 0), y + (axis == 1 ? allowed : 0), z + (axis == 2 ? allowed : 0));
        return allowed;
    }

    /** Calls onEntityCollision of every block whose cube overlaps the box (slightly shrunk). */
    protected void checkBlockCollision() {
        class_238 b = box.method_1014(-1.0E-7);
        for (int bx = (int) Math.floor(b.field_1323); bx <= (int) Math.floor(b.field_1320); bx++)
            for (int by = (int) Math.floor(b.field_1322); by <= (int) Math.floor(b.field_1325); by++)
                for (int bz = (int) Math.floor(b.field_1321); bz <= (int) Math.floor(b.field_1324); bz++) {
                    class_2338 p = new class_2338(bx, by, bz);
                    class_2680 s = world.method_8320(p);
                    if (!s.method_26215()) s.method_26204().method_9548(s, world, p, this);
                }
    }

    /** The first non-air block along the look vector from the eyes, or a miss. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 from = method_33571(), dir = method_5828(tickDelta);
        class_2338 last = null;
        // Samples the ray every 0.05 blocks and treats any non-air block as a full cube; the game
        // traces exact block shapes.
        for (double t = 0; t <= maxDistance; t += 0.05) {
            class_243 p = from.method_1019(dir.method_1021(t));
            class_2338 pos = class_2338.method_49637(p.field_1352, p.field_1351, p.field_1350);
            if (pos.equals(last)) continue;
            class_2680 s = world.method_8320(pos);
            if (!s.method_26215() && (includeFluids || !(s.method_26204() instanceof class_2404))) {
                return new class_3965(p, faceEntered(last, pos), pos, false);
            }
            last = pos;
        }
        class_243 end = from.method_1019(dir.method_1021(maxDistance));
        return class_3965.method_17778(end, class_2350.field_11036, class_2338.method_49637(end.field_1352, end.field_1351, end.field_1350));
    }

    private static class_2350 faceEntered(class_2338 from, class_2338 to) {
        if (from == null) return class_2350.field_11036;
        for (class_2350 d : class_2350.values()) if (to.method_10093(d).equals(from)) return d;
        return class_2350.field_11036;
    }

    // ---- NBT ----
    public class_2487 method_5647(class_2487 nbt) {
        // Writes position and motion as compounds with X, Y and Z keys, and rotation as Yaw and
        // Pitch; the game writes Pos, Motion and Rotation as lists, Tags as a string list and
        // CustomName as JSON text.
        class_2487 pos = new class_2487();
        pos.method_10549("X", x); pos.method_10549("Y", y); pos.method_10549("Z", z);
        nbt.method_10566("Pos", pos);
        class_2487 motion = new class_2487();
        motion.method_10549("X", velocity.field_1352); motion.method_10549("Y", velocity.field_1351); motion.method_10549("Z", velocity.field_1350);
        nbt.method_10566("Motion", motion);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10548("Pitch", pitch);
        nbt.method_25927("UUID", uuid);
        nbt.method_10556("NoGravity", noGravity);
        nbt.method_10556("Invulnerable", invulnerable);
        nbt.method_10569("PortalCooldown", portalCooldown);
        if (customName != null) nbt.method_10582("CustomName", customName.getString());
        class_2487 tags = new class_2487();
        for (String t : commandTags) tags.method_10556(t, true);
        nbt.method_10566("Tags", tags);
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        class_2487 pos = nbt.method_10562("Pos"), motion = nbt.method_10562("Motion");
        method_5808(pos.method_10574("X"), pos.method_10574("Y"), pos.method_10574("Z"), nbt.method_10583("Yaw"), nbt.method_10583("Pitch"));
        method_18800(motion.method_10574("X"), motion.method_10574("Y"), motion.method_10574("Z"));
        if (nbt.method_25928("UUID")) uuid = nbt.method_25926("UUID");
        noGravity = nbt.method_10577("NoGravity");
        invulnerable = nbt.method_10577("Invulnerable");
        portalCooldown = nbt.method_10550("PortalCooldown");
        if (nbt.method_10545("CustomName")) customName = class_2561.method_43470(nbt.method_10558("CustomName"));
        commandTags.clear();
        commandTags.addAll(nbt.method_10562("Tags").method_10541());
        method_5749(nbt);
    }

    protected void method_5652(class_2487 nbt) {}
    protected void method_5749(class_2487 nbt) {}

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", x=" + Math.round(x * 100) / 100.0 + ", y=" + Math.round(y * 100) / 100.0 + ", z=" + Math.round(z * 100) / 100.0 + "]";
    }

    /** Stand-in for Entity.RemovalReason. */
    public enum class_5529 {
        /** KILLED */ field_26998,
        /** DISCARDED */ field_26999
    }
}
