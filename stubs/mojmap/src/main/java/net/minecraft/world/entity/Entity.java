// Stand-in for Minecraft's Entity: position, rotation, motion with block collision, flags, tags, NBT; ticks on the server.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import com.mojang.serialization.Codec;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityAccess;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements EntityAccess {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    protected static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Optional<Component>> DATA_CUSTOM_NAME = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.OPTIONAL_COMPONENT);
    private static final EntityDataAccessor<Boolean> DATA_SILENT = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_NO_GRAVITY = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    private static final int FLAG_ONFIRE = 0, FLAG_SHIFT_KEY_DOWN = 1, FLAG_SPRINTING = 3, FLAG_SWIMMING = 4, FLAG_INVISIBLE = 5, FLAG_GLOWING = 6, FLAG_FALL_FLYING = 7;
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private AABB bb;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    protected boolean onGround;
    private RemovalReason removalReason;
    private final Set<String> tags = new HashSet<>();
    private Entity vehicle;
    private boolean hasGlowingTag;
    private int remainingFireTicks;
    private int airSupply = 300;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        builder.define(DATA_SHARED_FLAGS_ID, (byte) 0);
        builder.define(DATA_CUSTOM_NAME, Optional.empty());
        builder.define(DATA_SILENT, false);
        builder.define(DATA_NO_GRAVITY, false);
        defineSynchedData(builder);
        entityData = builder.build();
        setPos(0, 0, 0);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    @Override public int getId() { return id; }

    @Override public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public RandomSource getRandom() { return random; }

    public SynchedEntityData getEntityData() { return entityData; }

    // ---- position and rotation

    public Vec3 position() { return position; }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public BlockPos blockPosition() { return BlockPos.containing(position); }

    public int getBlockX() { return (int) Math.floor(position.x); }

    public int getBlockY() { return (int) Math.floor(position.y); }

    public int getBlockZ() { return (int) Math.floor(position.z); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        float half = type.getWidth() / 2;
        bb = new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public void snapTo(Vec3 pos) { setPos(pos); }

    public void snapTo(double x, double y, double z) { setPos(x, y, z); }

    public AABB getBoundingBox() { return bb; }

    public float getBbWidth() { return type.getWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    public float getEyeHeight() { return type.getEyeHeight(); }

    public double getEyeY() { return position.y + getEyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(position.x, getEyeY(), position.z); }

    public float getYRot() { return yRot; }

    /**
     * Non-finite yaw becomes 0 and finite yaw is taken mod 360 here, while Minecraft's setYRot
     * keeps the old value on non-finite input and stores finite yaw as given.
     */
    public void setYRot(float yRot) { this.yRot = Float.isFinite(yRot) ? yRot % 360.0F : 0; }

    public float getXRot() { return xRot; }

    /**
     * Pitch is clamped to -90..90 in this setter, while Minecraft's setXRot stores it as given and
     * clamps only when snapping.
     */
    public void setXRot(float xRot) { this.xRot = Float.isFinite(xRot) ? Math.clamp(xRot % 360.0F, -90.0F, 90.0F) : 0; }

    /** The unit vector the entity looks along (yaw 0 faces +z, pitch 90 faces down). */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** Turns the entity to face the target from the given anchor. */
    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor.apply(this);
        double dx = target.x - from.x, dy = target.y - from.y, dz = target.z - from.z;
        setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }

    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }

    public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }

    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    // ---- motion

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    /** How high the entity climbs a blocked horizontal step. */
    public float maxUpStep() { return 0.6F; }

    /** Moves by the delta, stopped by block colliders one axis at a time, stepping up low edges. */
    public void move(Vec3 delta) {
        // Only block colliders stop the move here, while Minecraft's move also collides with
        // entity shapes and the world border and tracks fall distance.
        AABB box = bb;
        Vec3 moved = collide(box, delta);
        boolean blockedHorizontally = moved.x != delta.x || moved.z != delta.z;
        // maxUpStep() is 0.6 for every entity in this stub, while in Minecraft a plain Entity
        // steps 0 and living entities use their step height attribute.
        if (blockedHorizontally && (onGround || delta.y < 0 && moved.y != delta.y) && maxUpStep() > 0) {
            Vec3 stepped = collide(box, new Vec3(delta.x, maxUpStep(), delta.z));
            Vec3 settled = collide(box.move(stepped), new Vec3(0, -maxUpStep(), 0));
            stepped = stepped.add(settled);
            if (stepped.horizontalDistanceSqr() > moved.horizontalDistanceSqr()) moved = stepped;
        }
        onGround = delta.y < 0 && moved.y != delta.y || onGround && Math.abs(delta.y) < 1.0E-7 && !level.noCollision(this, bb.move(0, -0.01, 0));
        if (moved.x != delta.x) deltaMovement = new Vec3(0, deltaMovement.y, deltaMovement.z);
        if (moved.z != delta.z) deltaMovement = new Vec3(deltaMovement.x, deltaMovement.y, 0);
        if (moved.y != delta.y) deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
        setPos(position.add(moved));
    }

    private Vec3 collide(AABB box, Vec3 delta) {
        List<AABB> blocks = level.getBlockCollisions(this, box.expandTowards(delta));
        // Axes are always resolved Y, X, Z here, while Minecraft resolves Y first and then
        // whichever of X and Z moves farther.
        double dy = clip(blocks, box, delta.y, 1);
        box = box.move(0, dy, 0);
        double dx = clip(blocks, box, delta.x, 0);
        box = box.move(dx, 0, 0);
        double dz = clip(blocks, box, delta.z, 2);
        return new Vec3(dx, dy, dz);
    }

    private static double clip(List<AABB> blocks, AABB box, double delta, int axis) {
        for (AABB block : blocks) {
            boolean overlapX = axis == 0 || block.maxX > box.minX + 1.0E-7 && block.minX < box.maxX - 1.0E-7;
            boolean overlapY = axis == 1 || block.maxY > box.minY + 1.0E-7 && block.minY < box.maxY - 1.0E-7;
            boolean overlapZ = axis == 2 || block.maxZ > box.minZ + 1.0E-7 && block.minZ < box.maxZ - 1.0E-7;
            if (!overlapX || !overlapY || !overlapZ) continue;
            double lowB = axis == 0 ? block.minX : axis == 1 ? block.minY : block.minZ;
            double highB = axis == 0 ? block.maxX : axis == 1 ? block.maxY : block.maxZ;
            double low = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
            double high = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
            if (delta > 0 && lowB >= high - 1.0E-7) delta = Math.min(delta, lowB - high);
            else if (delta < 0 && highB <= low + 1.0E-7) delta = Math.max(delta, highB - low);
        }
        return delta;
    }

    /** A ray along the look from the eyes, up to range blocks. */
    public HitResult pick(double range, float partialTicks, boolean fluids) {
        // partialTicks is ignored: the ray starts at the current eyes along the current look,
        // while Minecraft interpolates both by it.
        Vec3 eye = getEyePosition();
        return level.clip(new ClipContext(eye, eye.add(getLookAngle().scale(range)), ClipContext.Block.OUTLINE,
                fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    // ---- life cycle

    public void tick() {
        tickCount++;
        // Fire only counts down and never burns here, while Minecraft's base tick hurts a burning
        // entity once a second.
        if (remainingFireTicks > 0) setSharedFlag(FLAG_ONFIRE, --remainingFireTicks > 0);
    }

    @Override public boolean isRemoved() { return removalReason != null; }

    public RemovalReason getRemovalReason() { return removalReason; }

    public boolean isAlive() { return !isRemoved(); }

    public void remove(RemovalReason reason) { setRemoved(reason); }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public void setRemoved(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        if (vehicle != null) stopRiding();
        if (level instanceof ServerLevel server) server.entityRemoved(this);
    }

    /** Plain entities take no damage; living entities override this. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    /** Within a level the entity moves; into another level a copy of it is added there and this one is removed. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean setCamera) {
        if (level == this.level) {
            snapTo(x, y, z, yRot, xRot);
            return true;
        }
        Entity copy = type.create(level);
        copy.load(saveWithoutId(new CompoundTag()));
        copy.snapTo(x, y, z, yRot, xRot);
        setRemoved(RemovalReason.CHANGED_DIMENSION);
        return level.addFreshEntity(copy);
    }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    // ---- flags and names

    protected boolean getSharedFlag(int flag) { return (entityData.get(DATA_SHARED_FLAGS_ID) & 1 << flag) != 0; }

    protected void setSharedFlag(int flag, boolean value) {
        byte flags = entityData.get(DATA_SHARED_FLAGS_ID);
        entityData.set(DATA_SHARED_FLAGS_ID, (byte) (value ? flags | 1 << flag : flags & ~(1 << flag)));
    }

    public boolean isInvisible() { return getSharedFlag(FLAG_INVISIBLE); }

    public void setInvisible(boolean invisible) { setSharedFlag(FLAG_INVISIBLE, invisible); }

    public boolean hasGlowingTag() { return hasGlowingTag; }

    public void setGlowingTag(boolean glowing) {
        hasGlowingTag = glowing;
        setSharedFlag(FLAG_GLOWING, glowing);
    }

    public boolean isCurrentlyGlowing() { return getSharedFlag(FLAG_GLOWING); }

    public boolean isSprinting() { return getSharedFlag(FLAG_SPRINTING); }

    public void setSprinting(boolean sprinting) { setSharedFlag(FLAG_SPRINTING, sprinting); }

    public boolean isShiftKeyDown() { return getSharedFlag(FLAG_SHIFT_KEY_DOWN); }

    public void setShiftKeyDown(boolean down) { setSharedFlag(FLAG_SHIFT_KEY_DOWN, down); }

    /**
     * Crouching follows the shift key here, while Minecraft's isCrouching checks for the crouching
     * pose.
     */
    public boolean isCrouching() { return isShiftKeyDown(); }

    public boolean isSwimming() { return getSharedFlag(FLAG_SWIMMING); }

    public void setSwimming(boolean swimming) { setSharedFlag(FLAG_SWIMMING, swimming); }

    public boolean isFallFlying() { return getSharedFlag(FLAG_FALL_FLYING); }

    public boolean isOnFire() { return getSharedFlag(FLAG_ONFIRE); }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20));
        setSharedFlag(FLAG_ONFIRE, true);
    }

    /**
     * Checks only the fluid at the feet block on each call, while Minecraft's isInWater reads a
     * flag set each tick from the fluid the bounding box touches.
     */
    public boolean isInWater() { return level.getFluidState(blockPosition()).is(FluidTags.WATER); }

    public boolean isSpectator() { return false; }

    public int getAirSupply() { return airSupply; }

    public void setAirSupply(int air) { airSupply = air; }

    public boolean isSilent() { return entityData.get(DATA_SILENT); }

    public void setSilent(boolean silent) { entityData.set(DATA_SILENT, silent); }

    public boolean isNoGravity() { return entityData.get(DATA_NO_GRAVITY); }

    public void setNoGravity(boolean noGravity) { entityData.set(DATA_NO_GRAVITY, noGravity); }

    public Component getCustomName() { return entityData.get(DATA_CUSTOM_NAME).orElse(null); }

    public void setCustomName(Component name) { entityData.set(DATA_CUSTOM_NAME, Optional.ofNullable(name)); }

    public boolean hasCustomName() { return entityData.get(DATA_CUSTOM_NAME).isPresent(); }

    public Component getName() {
        Component custom = getCustomName();
        return custom != null ? custom : Component.translatable("entity." + type.key().identifier().toLanguageKey());
    }

    public Set<String> getTags() { return tags; }

    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }

    public boolean removeTag(String tag) { return tags.remove(tag); }

    // ---- riding

    public Entity getVehicle() { return vehicle; }

    public boolean isPassenger() { return vehicle != null; }

    public boolean startRiding(Entity vehicle) {
        // Only records the vehicle and refuses while already riding, while Minecraft's startRiding
        // dismounts the old vehicle first and adds this entity to the new vehicle's passengers.
        if (vehicle == this || this.vehicle != null) return false;
        this.vehicle = vehicle;
        return true;
    }

    public void stopRiding() { vehicle = null; }

    // ---- saving

    /** Writes the entity with its type id, for the entity region files. */
    public boolean save(CompoundTag tag) {
        // Every removed entity is skipped here, while Minecraft still saves entities removed by
        // unloading.
        if (isRemoved() || !shouldBeSaved()) return false;
        tag.putString("id", type.key().identifier().toString());
        saveWithoutId(tag);
        return true;
    }

    public boolean shouldBeSaved() { return true; }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Fire time and air supply are not written here, though Minecraft's save data keeps both.
        tag.store("Pos", Vec3.CODEC, position);
        tag.store("Motion", Vec3.CODEC, deltaMovement);
        tag.store("Rotation", Codec.FLOAT.listOf(), List.of(yRot, xRot));
        tag.store("UUID", UUIDUtil.CODEC, uuid);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invisible", isInvisible());
        tag.putBoolean("Glowing", hasGlowingTag);
        if (isSilent()) tag.putBoolean("Silent", true);
        if (isNoGravity()) tag.putBoolean("NoGravity", true);
        // The name is stored as its plain string and read back as a literal, so styling and
        // translation keys are lost, while Minecraft stores the full component.
        if (hasCustomName()) tag.putString("CustomName", getCustomName().getString());
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            tags.forEach(t -> list.add(StringTag.valueOf(t)));
            tag.put("Tags", list);
        }
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        tag.read("Pos", Vec3.CODEC).ifPresent(this::setPos);
        tag.read("Motion", Vec3.CODEC).ifPresent(this::setDeltaMovement);
        tag.read("Rotation", Codec.FLOAT.listOf()).filter(r -> r.size() == 2).ifPresent(r -> { setYRot(r.get(0)); setXRot(r.get(1)); });
        tag.read("UUID", UUIDUtil.CODEC).ifPresent(this::setUUID);
        onGround = tag.getBooleanOr("OnGround", false);
        setInvisible(tag.getBooleanOr("Invisible", false));
        setGlowingTag(tag.getBooleanOr("Glowing", false));
        setSilent(tag.getBooleanOr("Silent", false));
        setNoGravity(tag.getBooleanOr("NoGravity", false));
        if (tag.contains("CustomName")) setCustomName(Component.literal(tag.getStringOr("CustomName", "")));
        for (Tag t : tag.getListOrEmpty("Tags")) if (t instanceof StringTag s) tags.add(s.value());
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}

    protected void readAdditionalSaveData(CompoundTag tag) {}

    /** Creates the entity a saved compound names (by its "id"), or empty. */
    public static Optional<Entity> create(CompoundTag tag, Level level) {
        var id = net.minecraft.resources.Identifier.parse(tag.getStringOr("id", "minecraft:air"));
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(id);
        if (type == null) return Optional.empty();
        Entity entity = type.create(level);
        entity.load(tag);
        return Optional.of(entity);
    }

    @Override public String toString() { return getClass().getSimpleName() + "[" + type.key().identifier() + " " + uuid + " at " + position + "]"; }

    /** Why an entity left its level. */
    public enum RemovalReason {
        /**
         * Each reason here carries only whether it destroys the entity, while Minecraft's reasons
         * also say whether the entity is still saved, which is true for the two unload reasons.
         */
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) { this.destroy = destroy; }

        public boolean shouldDestroy() { return destroy; }
    }
}
