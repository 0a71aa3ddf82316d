/*
 * Turns a world variant into concrete in-world effects for one server player. It decides whether
 * an encounter ability suits the variant, where a figure or sound should appear, and which blocks
 * to change or place. Positions come from the player's profile in ParanoiaState: home coordinates,
 * remembered places and the home snapshot. site feeds both sighting and sound, while alter,
 * abandoned and replica write blocks and record progress back into the profile, marking the state
 * dirty so it is saved.
 */
package com.rentevio.learning;

import com.rentevio.entity.HerobrineEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public final class BehaviorEvents {
	private BehaviorEvents() {
	}

	/**
	 * Sighting variants accept only silhouette, relocate or ambush, and structure variants accept
	 * only house trace. The switch pairs the remaining variants with their abilities and rejects
	 * all others. Both flag checks run before the switch, so a variant that reports either flag
	 * never reaches its switch case.
	 */
	public static boolean fits(WorldVariant variant, EncounterPlan.Ability ability) {
		if (variant.sighting())
			return ability == EncounterPlan.Ability.SILHOUETTE || ability == EncounterPlan.Ability.RELOCATE
					|| ability == EncounterPlan.Ability.AMBUSH;
		if (variant.structure())
			return ability == EncounterPlan.Ability.HOUSE_TRACE;
		return switch (variant) {
			case TUNNEL_BLOCK, TUNNEL_CHANGE -> ability == EncounterPlan.Ability.ALTER_BLOCKS;
			case OUTSIDE_LURE, SLEEP_DISTURB -> ability == EncounterPlan.Ability.DOOR_SOUND
					|| ability == EncounterPlan.Ability.KNOCK;
			case CAVE_RESPONSE, REVERSE_WATER -> ability == EncounterPlan.Ability.MINING_SOUND
					|| ability == EncounterPlan.Ability.PLACE_SOUND;
			default -> false;
		};
	}

	/**
	 * Returns the anchor point for a variant, or null when the player has no profile or the home
	 * lies in another dimension. Variants not handled below also get null.
	 */
	public static Vec3 site(ServerPlayer player, WorldVariant variant) {
		var profile = ParanoiaState.get(player.level().getServer()).profile(player.getUUID());
		if (profile == null)
			return null;
		var level = player.level();
		Vec3 target = null;
		if (variant == WorldVariant.CAVE_ENTRANCE) {
			ParanoiaState.Place cave = null;
			// Picks the remembered place in the current dimension with the largest positive
			// hidingSeconds; on a tie the first place found is kept.
			for (var cell : profile.places.values())
				if (cell.dimension.equals(level.dimension().identifier().toString()) && cell.hidingSeconds > 0
						&& (cave == null || cell.hidingSeconds > cave.hidingSeconds))
					cave = cell;
			// With no such place, the player's own column is used instead.
			var x = cave == null ? player.getBlockX() : cave.x;
			var z = cave == null ? player.getBlockZ() : cave.z;
			// The height map gives the first free block above the surface, so the target stands on
			// top of the terrain.
			var y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			target = Vec3.atBottomCenterOf(new BlockPos(x, y, z));
		}
		if (variant == WorldVariant.ROOFTOP || variant == WorldVariant.ABANDONED_BASE) {
			if (!profile.homeDimension.equals(level.dimension().identifier().toString()))
				return null;
			var roof = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, profile.homeX, profile.homeZ);
			target = Vec3.atBottomCenterOf(new BlockPos(profile.homeX, roof, profile.homeZ));
		}
		if (variant == WorldVariant.OUTSIDE_LURE || variant == WorldVariant.SLEEP_DISTURB) {
			if (!profile.homeDimension.equals(level.dimension().identifier().toString()))
				return null;
			// Walks rings 5 to 12 blocks out from home in the four horizontal directions, nearest
			// ring first. It takes the first loaded, sky-visible block within 32 blocks of the
			// player (1024 = 32²). If none qualifies, target is still null here.
			for (var r = 5; r <= 12; r++)
				for (var d : Direction.Plane.HORIZONTAL) {
					var pos = new BlockPos(profile.homeX, profile.homeY, profile.homeZ).relative(d, r);
					if (level.hasChunkAt(pos) && level.canSeeSky(pos)
							&& player.distanceToSqr(Vec3.atCenterOf(pos)) < 1024)
						return Vec3.atCenterOf(pos);
				}
		}
		return target;
	}

	public static Vec3 sighting(ServerPlayer player, HerobrineEntity entity, WorldVariant variant) {
		if (variant == WorldVariant.DARK_APPROACH) {
			var level = player.level();
			// Tries 32 points in two full turns (angle steps of π/16), with the radius cycling
			// through 12, 16, 20 and 24. For example, attempt 5 gives angle 5π/16 and radius 12 +
			// 1 * 4 = 16.
			for (var attempt = 0; attempt < 32; attempt++) {
				var angle = attempt * Math.PI / 16.0;
				var radius = 12 + attempt % 4 * 4;
				var column = BlockPos.containing(player.getX() + Math.cos(angle) * radius, player.getY(),
						player.getZ() + Math.sin(angle) * radius);
				// Scans from 3 above to 5 below the player's height, top down. It needs two air
				// blocks, no sky, light below 8 and a solid floor.
				for (var y = 3; y >= -5; y--) {
					var at = column.above(y);
					if (!level.hasChunkAt(at) || !level.getBlockState(at).isAir()
							|| !level.getBlockState(at.above()).isAir() || level.canSeeSky(at)
							|| level.getMaxLocalRawBrightness(at) >= 8
							|| !level.getBlockState(at.below()).isFaceSturdy(level, at.below(), Direction.UP))
						continue;
					var pos = Vec3.atBottomCenterOf(at);
					// Shifts the entity's current box to the candidate so the collision test uses
					// its real size.
					if (level.noCollision(entity, entity.getBoundingBox().move(pos.subtract(entity.position()))))
						return pos;
				}
			}
			return null;
		}
		var explicit = site(player, variant);
		if (explicit == null)
			return null;
		var level = player.level();
		var feet = BlockPos.containing(explicit);
		// Distances are squared: the point must be at least 3 blocks away for rooftop (9) or 12
		// otherwise (144), and at most 100 blocks away (10 000).
		if (feet.distSqr(player.blockPosition()) < (variant == WorldVariant.ROOFTOP ? 9 : 144)
				|| feet.distSqr(player.blockPosition()) > 10_000 || !level.hasChunkAt(feet))
			return null;
		if (!level.getBlockState(feet).isAir() || !level.getBlockState(feet.above()).isAir())
			return null;
		if (!level.getBlockState(feet.below()).isFaceSturdy(level, feet.below(), Direction.UP))
			return null;
		return level.noCollision(entity, entity.getBoundingBox().move(explicit.subtract(entity.position())))
				? explicit
				: null;
	}

	/**
	 * Bright watch needs light of at least 10. Dark approach needs light below 8 and no sky. Shore
	 * watch needs water somewhere in the 7×7 square at feet level.
	 */
	public static boolean accepts(ServerPlayer player, BlockPos feet, WorldVariant variant) {
		var level = player.level();
		if (variant == WorldVariant.BRIGHT_WATCH)
			return level.getMaxLocalRawBrightness(feet) >= 10;
		if (variant == WorldVariant.DARK_APPROACH)
			return level.getMaxLocalRawBrightness(feet) < 8 && !level.canSeeSky(feet);
		if (variant == WorldVariant.SHORE_WATCH)
			for (var x = -3; x <= 3; x++)
				for (var z = -3; z <= 3; z++) {
					var pos = feet.offset(x, 0, z);
					if (level.hasChunkAt(pos) && level.getBlockState(pos).is(Blocks.WATER))
						return true;
				}
		// Reached by shore watch only when no water was found, so it gives false there and true
		// for every other variant.
		return variant != WorldVariant.SHORE_WATCH;
	}

	public static boolean alter(ServerPlayer player, WorldVariant variant, BlockPos origin) {
		if (!EnvironmentActions.enabled(player))
			return false;
		var memory = ParanoiaState.get(player.level().getServer());
		var profile = memory.profile(player.getUUID());
		if (profile == null)
			return false;
		if (variant == WorldVariant.TUNNEL_BLOCK) {
			// The point is lifted one block, so the cobblestone sits on top of the returned
			// position.
			var route = memory.best(player, 9, true);
			if (route == null)
				return false;
			var pos = BlockPos.containing(route).above();
			// The block must be 6 to 32 blocks from the player, loaded, inside the world border
			// and air, with a solid face below. No entity may occupy it, so nothing is trapped
			// inside the new block.
			if (pos.distSqr(player.blockPosition()) > 1024 || pos.distSqr(player.blockPosition()) < 36
					|| !player.level().hasChunkAt(pos) || !player.level().getWorldBorder().isWithinBounds(pos)
					|| !player.level().getBlockState(pos).isAir())
				return false;
			if (!player.level().getBlockState(pos.below()).isFaceSturdy(player.level(), pos.below(), Direction.UP))
				return false;
			if (!player.level().getEntities(player, new net.minecraft.world.phys.AABB(pos)).isEmpty())
				return false;
			// UPDATE_ALL updates neighbours and sends the change to clients.
			return player.level().setBlock(pos, Blocks.COBBLESTONE.defaultBlockState(), Block.UPDATE_ALL);
		}
		if (variant == WorldVariant.TUNNEL_CHANGE) {
			var mine = memory.best(player, 10, true);
			if (mine == null)
				return false;
			var pos = BlockPos.containing(mine);
			// Tunnel change needs 12 to 32 blocks of distance. Thanks to short-circuiting,
			// EnvironmentActions.alter runs only in range, and success means it reported more than
			// zero changes.
			return !(pos.distSqr(player.blockPosition()) < 144 || pos.distSqr(player.blockPosition()) > 1024)
					&& EnvironmentActions.alter(player, pos, 3) > 0;
		}
		return false;
	}

	/**
	 * Returns where the effect happened, or null when nothing was played.
	 */
	public static Vec3 sound(ServerPlayer player, WorldVariant variant, Vec3 fallback) {
		var level = player.level();
		var place = site(player, variant);
		// Lure and disturb variants need a real home site and never use the fallback.
		if ((variant == WorldVariant.OUTSIDE_LURE || variant == WorldVariant.SLEEP_DISTURB) && place == null)
			return null;
		// A missing site, or one beyond 32 blocks, is replaced by the caller's fallback.
		if (place == null || place.distanceToSqr(player.position()) > 1024)
			place = fallback;
		// Far points are pulled to exactly 12 blocks along the same direction. For example, a
		// point 20 blocks east becomes 12 blocks east.
		if (place.distanceToSqr(player.position()) > 144)
			place = player.position()
					.add(place.subtract(player.position()).normalize().scale(12));
		if (variant == WorldVariant.CAVE_RESPONSE) {
			// Aims 8 blocks behind the player's gaze and keeps that point only if the block there
			// is solid, so the breaking sound seems to come from rock.
			var behind = player.position().subtract(player.getLookAngle().scale(8));
			var pos = BlockPos.containing(behind);
			if (level.hasChunkAt(pos) && !level.getBlockState(pos).isAir())
				place = behind;
			level.playSound(null, place.x, place.y, place.z, SoundEvents.STONE_BREAK, SoundSource.HOSTILE, 0.75f,
					0.72f);
		} else if (variant == WorldVariant.REVERSE_WATER) {
			var played = false;
			// Scans a 9×9×5 box around the player and stops at the first water block whose flow
			// has squared length above 0.01. It reverses that current and sprays splash particles
			// against the flow. With no flowing water the method returns null.
			for (var x = -4; x <= 4 && !played; x++)
				for (var z = -4; z <= 4 && !played; z++)
					for (var y = -2; y <= 2 && !played; y++) {
						var pos = player.blockPosition().offset(x, y, z);
						if (!level.hasChunkAt(pos) || !level.getBlockState(pos).is(Blocks.WATER))
							continue;
						var flow = level.getFluidState(pos).getFlow(level, pos);
						if (flow.lengthSqr() <= 0.01)
							continue;
						ReverseCurrent.activate(level, pos);
						level.sendParticles(ParticleTypes.SPLASH, pos.getX() + 0.5, pos.getY() + 0.7,
								pos.getZ() + 0.5, 28, -flow.x * 0.25, 0.03, -flow.z * 0.25, 0.12);
						played = true;
					}
			if (!played)
				return null;
		} else if (variant == WorldVariant.OUTSIDE_LURE || variant == WorldVariant.SLEEP_DISTURB)
			level.playSound(null, place.x, place.y, place.z, SoundEvents.WOODEN_DOOR_OPEN, SoundSource.HOSTILE, 0.6f,
					0.7f);
		return place;
	}

	public static BlockPos abandoned(ServerPlayer player) {
		var profile = ParanoiaState.get(player.level().getServer())
				.profile(player.getUUID());
		// The home must have been abandoned for at least 14 days, environment actions must be
		// enabled, the player must be in the home dimension and within 64 blocks (4096 = 64²).
		if (profile == null || profile.abandonedDays < 14 || !EnvironmentActions.enabled(player))
			return null;
		if (!profile.homeDimension.equals(player.level().dimension().identifier().toString()))
			return null;
		var home = new BlockPos(profile.homeX, profile.homeY, profile.homeZ);
		if (home.distSqr(player.blockPosition()) > 4096)
			return null;
		// Takes the first spot in the 7×7 square at home height that is air, has a solid floor and
		// has no entities, and where setting the crafting table succeeds.
		for (var x = -3; x <= 3; x++)
			for (var z = -3; z <= 3; z++) {
				var at = home.offset(x, 0, z);
				if (!player.level().hasChunkAt(at)
						|| !player.level().getBlockState(at).isAir()
						|| !player.level().getBlockState(at.below()).isFaceSturdy(player.level(), at.below(), Direction.UP)
						|| !player.level().getEntities(player, new net.minecraft.world.phys.AABB(at)).isEmpty()
						|| !player.level().setBlock(at, Blocks.CRAFTING_TABLE.defaultBlockState(), Block.UPDATE_ALL))
					continue;
				// Resetting the counter stops another table from appearing until the abandoned
				// days build up again.
				profile.abandonedDays = 0;
				ParanoiaState.get(player.level().getServer()).setDirty();
				return at;
			}
		return null;
	}

	/**
	 * Rebuilds the player's home snapshot 40 to 128 blocks away, either at the surface or, when
	 * cave is true, at the origin's height under cover. It needs at least 12 snapshot entries and
	 * the seconds counter to have advanced by at least 1200 since the last imitation.
	 */
	public static BlockPos replica(ServerPlayer player, BlockPos origin, boolean cave) {
		if (!EnvironmentActions.enabled(player))
			return null;
		var memory = ParanoiaState.get(player.level().getServer());
		var profile = memory.profile(player.getUUID());
		if (profile == null || profile.homeSnapshot.size() < 12
				|| profile.seconds - profile.lastImitation < 1200)
			return null;
		var level = player.level();
		for (var attempt = 0; attempt < 80; attempt++) {
			// Uses 80 attempts: 10 angles π/5 apart per ring, and the radius grows by 8 every 10
			// attempts, from 48 to 104. Odd rings are rotated by 0.17 rad. For example, attempt 23
			// gives angle 3π/5 and radius 64.
			var angle = attempt % 10 * Math.PI / 5 + attempt / 10 % 2 * 0.17;
			var radius = 48 + attempt / 10 * 8;
			var base = BlockPos.containing(player.getX() + Math.cos(angle) * radius, origin.getY(),
					player.getZ() + Math.sin(angle) * radius);
			if (base.distSqr(player.blockPosition()) < 1600 || base.distSqr(player.blockPosition()) > 16_384
					|| !level.hasChunkAt(base))
				continue;
			var surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base.getX(), base.getZ());
			// Cave mode skips sky-visible columns and keeps the origin height; otherwise the copy
			// floats 3 above the surface.
			if (cave && level.canSeeSky(base))
				continue;
			var shift = new BlockPos(base.getX(), cave ? base.getY() : surface + 3, base.getZ());
			Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
			for (var entry : profile.homeSnapshot.entrySet()) {
				// Keys are "x,y,z" offsets. Entries with the wrong part count are skipped, and a
				// non-numeric part makes Integer.parseInt throw.
				var values = entry.getKey().split(",");
				if (values.length != 3)
					continue;
				var x = Integer.parseInt(values[0]);
				var y = Integer.parseInt(values[1]);
				var z = Integer.parseInt(values[2]);
				// Keeps offsets within 6 horizontally and from -2 to 4 vertically. Air and
				// block-entity blocks are dropped, and the copy is capped at 512 blocks.
				if (Math.abs(x) > 6 || Math.abs(z) > 6 || y < -2 || y > 4)
					continue;
				var block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(entry.getValue()));
				if (block != null && !block.defaultBlockState().isAir()
						&& !block.defaultBlockState().hasBlockEntity())
					blocks.put(shift.offset(x, y, z), block.defaultBlockState());
				if (blocks.size() >= 512)
					break;
			}
			// Blocks are placed only when at least 12 survive and every target passes preflight,
			// so a failed attempt changes nothing.
			if (blocks.size() < 12 || !preflight(player, blocks))
				continue;
			for (var entry : blocks.entrySet())
				level.setBlock(entry.getKey(), entry.getValue(), Block.UPDATE_ALL);
			profile.lastImitation = profile.seconds;
			// Each imitation raises the stage by one, up to a maximum of 4.
			profile.imitationStage = Math.min(4, profile.imitationStage + 1);
			memory.setDirty();
			// Looks for a two-block bed spot one block above the base, with the head north of the
			// foot. There it places a bed and a sleeping villager with AI off. The base is
			// returned whether or not a spot was found.
			for (var x = -3; x <= 3; x++)
				for (var z = -3; z <= 3; z++) {
					var foot = shift.offset(x, 1, z);
					var head = foot.north();
					if (level.hasChunkAt(foot) && level.hasChunkAt(head)
							&& level.getBlockState(foot).isAir()
							&& level.getBlockState(head).isAir()
							&& level.getBlockState(foot.below()).isFaceSturdy(level, foot.below(), Direction.UP)
							&& level.getBlockState(head.below()).isFaceSturdy(level, head.below(), Direction.UP)
							&& level.getEntities(player, new net.minecraft.world.phys.AABB(foot)).isEmpty()
							&& level.getEntities(player, new net.minecraft.world.phys.AABB(head)).isEmpty()) {
						DreamDirector.placeBed(level, foot);
						var sleeper = new Villager(EntityTypes.VILLAGER, level);
						sleeper.setNoAi(true);
						sleeper.snapTo(foot.getX() + 0.5, foot.getY() + 1, foot.getZ() + 0.5, 0, 0);
						if (level.addFreshEntity(sleeper))
							sleeper.startSleeping(foot);
						return shift;
					}
				}
			return shift;
		}
		return null;
	}

	/**
	 * All or nothing: each target must be loaded, within build height, inside the border, air and
	 * free of entities, and must not overlap the player.
	 */
	private static boolean preflight(ServerPlayer player, Map<BlockPos, BlockState> blocks) {
		for (var pos : blocks.keySet())
			if (!player.level().hasChunkAt(pos) || player.level().isOutsideBuildHeight(pos)
					|| !player.level().getWorldBorder().isWithinBounds(pos)
					|| !player.level().getBlockState(pos).isAir()
					|| !player.level().getEntities(player, new net.minecraft.world.phys.AABB(pos)).isEmpty()
					|| player.getBoundingBox().intersects(new net.minecraft.world.phys.AABB(pos)))
				return false;
		return true;
	}
}
