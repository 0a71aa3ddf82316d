/*
 * Keeps an in-memory session per player and turns live player state into fixed-size feature
 * vectors for the learning model. motion is fed every tick to track instant velocity, jumps and
 * dimension changes. sample runs less often: it builds the 24 model features and a 16-value
 * environment vector, refreshes a cached shelter scan, and may report a remembered home to the
 * player's brain. Both methods create the session on first use, and sample clears the per-interval
 * placed and broken counters after reading them.
 */
package com.rentevio.learning;

import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class ObservationTracker {
    /**
     * Sessions are keyed by player UUID and kept only while the tracker lives; prune drops any
     * player not in the connected set.
     */
    private final Map<UUID, Session> sessions = new HashMap<>();

    public static final class Session {
        /**
         * Timestamps start far in the past, so recency checks such as tick - attack <= 40 stay
         * false until a real event sets them.
         */
        public long lastSample = -1000, attack = -1000, damaged = -1000, firstTick;
        public int placed, broken, scans, shelteredSamples;
        public Vec3 previousPosition;
        public String dimension = "", held = "", activity = "Waiting for observations";
        public double[] features = new double[NeuralModel.INPUTS];
        public double[] environment = new double[16];
        public JsonObject details = new JsonObject();
        public final ArrayDeque<JsonObject> events = new ArrayDeque<>();
        public int eventsDropped;
        public BlockPos lookedAt, lastPlaced, lastBroken, nearbyAnchor;
        public long jumped = -1000;
        public long motionTick = -1;
        public net.minecraft.world.phys.Vec3 tickPosition, instantVelocity = net.minecraft.world.phys.Vec3.ZERO;
        public boolean grounded;
        public String motionDimension = "";
        private Shelter shelter;
        private Session(long tick) { firstTick = tick; }
    }

    /**
     * score runs from 0 to 1, roof means no sky is visible above the player's head, and anchor is
     * the player's block position at scan time.
     */
    public record Shelter(BlockPos anchor, double score, boolean roof) {}

    public Session session(UUID id, long tick) {
        return sessions.computeIfAbsent(id, ignored -> new Session(tick));
    }

    public Session find(UUID id) { return sessions.get(id); }

    public void forget(UUID id) { sessions.remove(id); }

    public void clear() { sessions.clear(); }

    public void prune(Set<UUID> connected) { sessions.keySet().retainAll(connected); }

    public void motion(ServerPlayer player, long tick) {
        Session session = session(player.getUUID(), tick);
        String dimension = player.level().dimension().identifier().toString();
        if (session.tickPosition != null && dimension.equals(session.motionDimension) && tick > session.motionTick) {
            session.instantVelocity = player.position().subtract(session.tickPosition)
                    .scale(20.0 / (tick - session.motionTick));
        } else {
            session.instantVelocity = net.minecraft.world.phys.Vec3.ZERO;
            // Only a real dimension change clears the session, since motionDimension is empty on
            // the first call; positions from the old dimension would otherwise stay in use.
            if (!session.motionDimension.isEmpty() && !dimension.equals(session.motionDimension)) {
                session.lastPlaced = null;
                session.lastBroken = null;
                session.lookedAt = null;
                session.nearbyAnchor = null;
                session.events.clear();
                session.details = new JsonObject();
            }
        }
        if (player.getLastClientInput().jump()
                || (session.grounded && !player.onGround() && session.instantVelocity.y > 0)) session.jumped = tick;
        session.grounded = player.onGround();
        session.tickPosition = player.position();
        session.motionTick = tick;
        session.motionDimension = dimension;
    }

    public double[] sample(ServerPlayer player, PlayerBrain brain, long tick, boolean learning) {
        Session s = session(player.getUUID(), tick);
        var level = player.level();
        String dimension = level.dimension().identifier().toString();
        // Samples more than 80 ticks (4 seconds) apart, or in a different dimension, break the
        // brain's sequence and discard movement and shelter history.
        boolean continuity = dimension.equals(s.dimension) && tick - s.lastSample <= 80;
        if (!continuity) { brain.breakSequence(); s.shelter = null; s.previousPosition = null; }
        // Rescans when there is no cached shelter, on every fifth sample (scans is compared before
        // it is incremented), or once the player is more than 8 blocks from the last anchor (64
        // squared).
        if (s.shelter == null || s.scans++ % 5 == 0 || s.shelter.anchor().distSqr(player.blockPosition()) > 64) {
            s.shelter = scanShelter(player);
        }
        ItemStack main = player.getMainHandItem(), off = player.getOffhandItem();
        String held = main.isEmpty() ? "Empty hand" : main.getHoverName().getString();
        double[] f = new double[NeuralModel.INPUTS];
        // At least one second, so short gaps do not inflate speed; a 40-tick gap gives 2 seconds.
        double seconds = Math.max(1, (tick - s.lastSample) / 20.0);
        // Speed is normalised to 6 blocks per second; 9 blocks in 2 seconds gives 9/12 = 0.75.
        f[0] = s.previousPosition == null ? 0 : Math.min(1, player.position().distanceTo(s.previousPosition) / (6.0 * seconds));
        f[1] = bit(player.isSprinting()); f[2] = bit(player.isCrouching()); f[3] = bit(player.isInWater());
        f[4] = Math.clamp(player.getHealth() / player.getMaxHealth(), 0, 1);
        f[5] = player.getFoodData().getFoodLevel() / 20.0;
        f[6] = bit(main.is(ItemTags.WEAPON_ENCHANTABLE) || main.is(ItemTags.SWORDS));
        f[7] = bit(main.has(DataComponents.TOOL));
        f[8] = bit(main.getItem() instanceof BlockItem);
        f[9] = bit(main.has(DataComponents.FOOD));
        f[10] = bit(main.getItem() instanceof BowItem || main.getItem() instanceof CrossbowItem);
        f[11] = bit(off.getItem() instanceof ShieldItem || main.getItem() instanceof ShieldItem);
        // Attack and damage count as recent within 40 ticks.
        f[12] = bit(player.isUsingItem()); f[13] = bit(tick - s.attack <= 40);
        // Counts since the previous sample, saturating at 3 blocks.
        f[14] = Math.min(1, s.placed / 3.0); f[15] = Math.min(1, s.broken / 3.0);
        f[16] = s.shelter.score(); f[17] = bit(s.shelter.roof());
        f[18] = brain.shelter().filter(home -> home.dimension().equals(level.dimension()))
                .map(home -> Math.max(0, 1 - Math.sqrt(home.pos().distSqr(player.blockPosition())) / 32)).orElse(0.0);
        f[19] = bit(level.getDefaultClockTime() % 24000 >= 13000);
        f[20] = bit(!level.canSeeSky(player.blockPosition()) && player.getY() < 40);
        // Other players within 24 blocks (576 = 24 squared), reaching 1 at four players.
        f[21] = Math.min(1, level.players().stream().filter(other -> other != player && other.distanceToSqr(player) < 576).count() / 4.0);
        // On the first sample s.held is empty, so no item switch is reported.
        f[22] = bit(!s.held.isEmpty() && !held.equals(s.held));
        f[23] = bit(tick - s.damaged <= 40);
        // Counts consecutive samples scoring at least 0.65; on the third and each following one
        // the shelter is remembered while learning.
        s.shelteredSamples = f[16] >= 0.65 ? s.shelteredSamples + 1 : 0;
        if (learning && s.shelteredSamples >= 3) {
            brain.rememberShelter(GlobalPos.of(level.dimension(), s.shelter.anchor()));
        }
        // The first matching condition wins, so attacking outranks building, mining, item use,
        // movement and shelter.
        s.activity = f[13] > 0 ? "Attacking" : f[14] > 0 ? "Building" : f[15] > 0 ? "Mining"
                : f[12] > 0 ? "Using an item" : f[0] > 0.15 ? "Moving"
                : f[16] >= 0.65 ? "In a likely shelter" : "Idle / observing";
        s.held = held; s.features = f; s.lastSample = tick; s.dimension = dimension;
        var velocity = s.previousPosition == null ? Vec3.ZERO
                : player.position().subtract(s.previousPosition).scale(1 / seconds);
        double[] env = s.environment;
        // Velocity of 0 maps to 0.5; ±6 blocks per second maps to 0 or 1.
        env[0] = Math.clamp(0.5 + velocity.x / 12, 0, 1); env[1] = Math.clamp(0.5 + velocity.y / 12, 0, 1);
        env[2] = Math.clamp(0.5 + velocity.z / 12, 0, 1);
        env[3] = 0.5 + player.getLookAngle().x * 0.5; env[4] = 0.5 + player.getLookAngle().z * 0.5;
        int[][] front = {{3, 0}, {-3, 0}, {0, 3}, {0, -3}};
        for (int i = 0; i < 4; i++) {
            var pos = player.blockPosition().offset(front[i][0], 0, front[i][1]);
            // Open if the chunk is loaded and both the feet and head blocks 3 blocks away along
            // +x, -x, +z or -z are air.
            env[5 + i] = bit(level.hasChunkAt(pos) && level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir());
        }
        env[9] = bit(EnvironmentActions.findDoor(player) != null);
        var below = level.getBlockState(player.blockPosition().below());
        env[10] = bit(below.is(Blocks.STONE) || below.is(Blocks.COBBLESTONE));
        env[11] = bit(below.is(Blocks.GRASS_BLOCK) || below.is(Blocks.DIRT));
        env[12] = bit(EnvironmentActions.findChangeable(player) != null);
        env[13] = bit(level.isRaining());
        env[14] = level.getMaxLocalRawBrightness(player.blockPosition()) / 15.0;
        env[15] = Math.clamp((player.getY() - level.getMinY()) / level.getHeight(), 0, 1);
        // Runs before placed and broken are cleared, so the capture still sees this interval's
        // counts.
        s.details = RichObservation.capture(player, s, tick);
        s.previousPosition = player.position(); s.placed = 0; s.broken = 0;
        return f;
    }

    /**
     * Checks 125 positions: x and z from -4 to 4 in steps of 2 and y from 0 to 4, skipping
     * unloaded chunks. A roof plus 9 material blocks (0.30) and a door scores 0.25 + 0.30 + 0.10 =
     * 0.65, exactly the shelter threshold sample uses.
     */
    public static Shelter scanShelter(ServerPlayer player) {
        var level = player.level(); var origin = player.blockPosition();
        int materials = 0, beds = 0, doors = 0, furniture = 0;
        for (int x = -4; x <= 4; x += 2) for (int z = -4; z <= 4; z += 2) for (int y = 0; y <= 4; y++) {
            var pos = origin.offset(x, y, z);
            if (!level.hasChunkAt(pos)) continue;
            var state = level.getBlockState(pos);
            if (state.is(net.minecraft.tags.BlockTags.PLANKS) || state.is(Blocks.BRICKS)
                    || state.is(Blocks.STONE_BRICKS) || state.is(Blocks.GLASS)
                    || state.is(Blocks.GLASS_PANE)) materials++;
            if (state.is(net.minecraft.tags.BlockTags.BEDS)) beds++;
            if (state.is(net.minecraft.tags.BlockTags.DOORS)) doors++;
            if (state.is(Blocks.CHEST) || state.is(Blocks.CRAFTING_TABLE)
                    || state.is(Blocks.FURNACE) || state.is(Blocks.BARREL)) furniture++;
        }
        boolean roof = !level.canSeeSky(origin.above());
        double score = Math.min(1, (roof ? 0.25 : 0) + Math.min(0.35, materials / 30.0)
                + (beds > 0 ? 0.25 : 0) + (doors > 0 ? 0.10 : 0) + (furniture > 0 ? 0.20 : 0));
        return new Shelter(origin.immutable(), score, roof);
    }
    private static double bit(boolean value) { return value ? 1 : 0; }
}
