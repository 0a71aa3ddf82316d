/*
 * Serializes a player's current state into a JSON snapshot for an observation session. capture
 * gathers position, clock, vitals, hotbar, the targeted block and nearby entities, and uses block
 * and vector to format shared pieces. capture also writes back to the session: it resets and sets
 * lookedAt and nearbyAnchor, and drains the queued events so each event is reported in one
 * snapshot.
 */
package com.rentevio.learning;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentevio.entity.HerobrineEntity;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class RichObservation {
    private RichObservation() {}

    public static JsonArray vector(Vec3 value) {
        JsonArray array = new JsonArray();
        array.add(value.x); array.add(value.y); array.add(value.z);
        return array;
    }

    public static JsonObject block(ServerPlayer player, BlockPos position, BlockState state) {
        JsonObject object = new JsonObject();
        object.addProperty("id", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        object.addProperty("state", state.toString());
        object.add("position", vector(Vec3.atLowerCornerOf(position)));
        object.addProperty("dimension", player.level().dimension().identifier().toString());
        return object;
    }

    public static JsonObject capture(ServerPlayer player, ObservationTracker.Session session, long tick) {
        JsonObject root = new JsonObject();
        root.addProperty("schema", 1);
        root.add("position", vector(player.position()));
        long clock = player.level().getDefaultClockTime();
        // floorMod and floorDiv keep the day position non-negative even for a negative clock. Day
        // tick 0 maps to hour 6, so day 18000 gives (18 + 6) % 24 = 0. Day 1500 gives hour 7 and
        // minute 500 × 60 / 1000 = 30.
        long day = Math.floorMod(clock, 24000L);
        JsonObject time = new JsonObject();
        time.addProperty("clock_ticks", clock);
        time.addProperty("day_ticks", day);
        time.addProperty("day_number", Math.floorDiv(clock, 24000L));
        time.addProperty("hour", (day / 1000L + 6L) % 24L);
        time.addProperty("minute", (day % 1000L) * 60L / 1000L);
        time.addProperty("game_ticks", player.level().getGameTime());
        root.add("time", time);
        root.add("velocity", vector(session.instantVelocity));
        root.add("engine_velocity", vector(player.getDeltaMovement()));
        root.addProperty("health", player.getHealth());
        root.addProperty("max_health", player.getMaxHealth());
        root.addProperty("hunger", player.getFoodData().getFoodLevel());
        root.addProperty("saturation", player.getFoodData().getSaturationLevel());
        root.addProperty("sprinting", player.isSprinting());
        root.addProperty("on_ground", player.onGround());
        root.addProperty("jump", player.getLastClientInput().jump());
        // True when the session's recorded jump tick is at most 20 ticks before the tick passed
        // in.
        root.addProperty("jump_recent", tick - session.jumped <= 20L);
        root.addProperty("swimming", player.isSwimming());
        root.addProperty("flying", player.getAbilities().flying);
        root.addProperty("gliding", player.isFallFlying());
        root.addProperty("absorption", player.getAbsorptionAmount());
        root.addProperty("armor", player.getArmorValue());
        root.addProperty("air", player.getAirSupply());
        root.addProperty("on_fire", player.isOnFire());
        root.addProperty("pitch", player.getXRot());
        root.addProperty("yaw", player.getYRot());
        root.addProperty("selected_slot", player.getInventory().getSelectedSlot());

        JsonArray hotbar = new JsonArray();
        // All nine hotbar slots are written, empty ones included, so each array index equals its
        // slot.
        for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            JsonObject item = new JsonObject();
            item.addProperty("slot", slot);
            item.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            item.addProperty("count", stack.getCount());
            item.addProperty("max_count", stack.getMaxStackSize());
            item.addProperty("damage", stack.getDamageValue());
            item.addProperty("max_damage", stack.getMaxDamage());
            hotbar.add(item);
        }
        root.add("hotbar", hotbar);

        Vec3 eye = player.getEyePosition();
        Vec3 limit = eye.add(player.getLookAngle().scale(8.0D));
        boolean loaded = true;
        // The 8-block reach line is sampled at nine points one block apart. If any point lies in
        // an unloaded chunk, the clip is skipped and no target is reported.
        for (int step = 0; step <= 8; step++) {
            if (!player.level().hasChunkAt(BlockPos.containing(eye.lerp(limit, step / 8.0D)))) loaded = false;
        }
        BlockHitResult hit = loaded ? player.level().clip(new ClipContext(eye, limit, ClipContext.Block.OUTLINE, ClipContext.Fluid.ANY, player)) : null;
        // Cleared first, so a snapshot with no block hit never keeps the previous target in the
        // session.
        session.lookedAt = null;
        if (hit != null && hit.getType() == HitResult.Type.BLOCK) {
            session.lookedAt = hit.getBlockPos().immutable();
            JsonObject target = block(player, hit.getBlockPos(), player.level().getBlockState(hit.getBlockPos()));
            target.addProperty("face", hit.getDirection().getName());
            target.addProperty("distance", eye.distanceTo(hit.getLocation()));
            root.add("target", target);
        }

        // Entities inside the player's box grown by 16 are sorted nearest first, and only the
        // nearest 32 are written. entities_total still reports the full count.
        List<Entity> entities = player.level().getEntities(player, player.getBoundingBox().inflate(16.0D), Entity::isAlive);
        entities.sort(Comparator.comparingDouble(player::distanceToSqr));
        JsonArray nearby = new JsonArray();
        session.nearbyAnchor = null;
        for (Entity entity : entities.subList(0, Math.min(32, entities.size()))) {
            JsonObject object = new JsonObject();
            object.addProperty("type", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString());
            object.add("position", vector(entity.position()));
            object.add("velocity", vector(entity.getDeltaMovement()));
            object.addProperty("distance", Math.sqrt(player.distanceToSqr(entity)));
            object.addProperty("visible", player.hasLineOfSight(entity));
            object.addProperty("category", entity.getType().getCategory().getName());
            if (entity instanceof LivingEntity living) {
                object.addProperty("health", living.getHealth());
                object.addProperty("max_health", living.getMaxHealth());
            }
            nearby.add(object);
            // Because of the sort, the anchor is the nearest listed entity that is not a
            // HerobrineEntity. It stays null if none of the first 32 qualifies.
            if (session.nearbyAnchor == null && !(entity instanceof HerobrineEntity)) session.nearbyAnchor = entity.blockPosition().immutable();
        }
        root.add("entities", nearby);
        root.addProperty("entities_total", entities.size());
        JsonArray events = new JsonArray();
        // Events are deep-copied before the session list is cleared, and the dropped counter
        // resets along with it.
        for (JsonObject event : session.events) events.add(event.deepCopy());
        root.add("events", events);
        root.addProperty("events_dropped", session.eventsDropped);
        session.events.clear();
        session.eventsDropped = 0;
        return root;
    }
}
