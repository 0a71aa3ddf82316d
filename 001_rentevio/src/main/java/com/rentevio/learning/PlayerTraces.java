/*
 * Builds a small structure near a point for one player. create scans a grid of candidate anchors
 * around the center. For each anchor, blueprint turns the ability into a map of positions to block
 * states, and preflight rejects the map unless every target cell is free. The first anchor that
 * passes is built at once and returned. create returns null when no anchor passes, when
 * environment actions are off for the player, or when the trace cooldown has not elapsed.
 */
package com.rentevio.learning;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class PlayerTraces {
    private PlayerTraces() {}

    public static BlockPos create(ServerPlayer player, BlockPos center, EncounterPlan.Ability ability, ParanoiaState state) {
        if (!EnvironmentActions.enabled(player)) return null;
        ParanoiaState.Profile profile = state.profile(player.getUUID());
        // A missing profile, or one whose seconds counter is less than 600 past lastTrace, ends
        // the call before any world access.
        if (profile == null || profile.seconds - profile.lastTrace < 600L) return null;
        // Anchors are tried in grid order, then from two blocks above the center down to three
        // below. For example, attempt 7 gives x = (7 % 5 − 2) × 3 = 0 and z = (7 / 5 − 2) × 3 =
        // −3.
        for (int attempt = 0; attempt < 24; attempt++) {
            int x = (attempt % 5 - 2) * 3;
            int z = (attempt / 5 - 2) * 3;
            for (int height = 2; height >= -3; height--) {
                BlockPos anchor = center.offset(x, height, z);
                // The squared distances 36 and 16384 keep the anchor between 6 and 128 blocks from
                // the player's block position.
                if (anchor.distSqr(player.blockPosition()) < 36.0D
                        || anchor.distSqr(player.blockPosition()) > 16384.0D) continue;
                Map<BlockPos, BlockState> structure = blueprint(player, anchor, ability, state);
                if (structure.isEmpty() || !preflight(player, structure)) continue;
                // UPDATE_ALL updates neighbours and sends the change to clients.
                for (var entry : structure.entrySet()) player.level().setBlock(entry.getKey(), entry.getValue(), Block.UPDATE_ALL);
                // Chests are read back only after all blocks are set, because a block entity
                // exists only once its block is placed. Each chest gets one item from each of the
                // first four non-empty inventory slots.
                for (BlockPos position : structure.keySet()) {
                    if (!(player.level().getBlockEntity(position) instanceof ChestBlockEntity chest)) continue;
                    int slot = 0;
                    for (int i = 0; i < player.getInventory().getContainerSize() && slot < 4; i++) {
                        ItemStack stack = player.getInventory().getItem(i);
                        if (!stack.isEmpty()) chest.setItem(slot++, stack.copyWithCount(1));
                    }
                    chest.setChanged();
                }
                return anchor;
            }
        }
        return null;
    }

    /**
     * Returns an empty map when the anchor is unusable, and create then skips that anchor. Every
     * ability needs loaded chunks and a sturdy top face beneath the anchor.
     */
    private static Map<BlockPos, BlockState> blueprint(ServerPlayer player, BlockPos anchor, EncounterPlan.Ability ability, ParanoiaState state) {
        ServerLevel level = player.level();
        LinkedHashMap<BlockPos, BlockState> result = new LinkedHashMap<>();
        if (!level.hasChunkAt(anchor) || !level.hasChunkAt(anchor.below())
                || !level.getBlockState(anchor.below()).isFaceSturdy(level, anchor.below(), Direction.UP)) return result;
        if (ability == EncounterPlan.Ability.TORCH_TRACE || ability == EncounterPlan.Ability.WORKBENCH_TRACE) {
            if (level.canSeeSky(anchor)
                    || ability == EncounterPlan.Ability.TORCH_TRACE && !state.unexplored(player, anchor)) return result;
            result.put(anchor, ability == EncounterPlan.Ability.TORCH_TRACE
                    ? Blocks.TORCH.defaultBlockState() : Blocks.CRAFTING_TABLE.defaultBlockState());
            return result;
        }
        if (ability == EncounterPlan.Ability.BRIDGE_TRACE) {
            // Directions are tried north, south, east, then west. The first one with air under the
            // four cells ahead wins, and planks go on the anchor and the three cells after it.
            for (Direction direction : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
                boolean clear = true;
                for (int index = 1; index <= 4; index++) {
                    BlockPos below = anchor.relative(direction, index).below();
                    if (!level.hasChunkAt(below) || !level.getBlockState(below).isAir()) {
                        clear = false;
                        break;
                    }
                }
                if (!clear) continue;
                for (int index = 0; index < 4; index++) {
                    result.put(anchor.relative(direction, index), Blocks.OAK_PLANKS.defaultBlockState());
                }
                return result;
            }
            return result;
        }
        if (ability != EncounterPlan.Ability.HOUSE_TRACE) return result;
        // The house has a 5×5 footprint: a plank floor, a plank roof three blocks above, and
        // two-high border walls with a gap at x = 2, z = 0. Inner cells are mapped to air. That
        // makes 25 + 25 + 50 = 100 entries, exactly preflight's limit, and the chest replaces an
        // air entry rather than adding one.
        for (int x = 0; x < 5; x++) for (int z = 0; z < 5; z++) {
            BlockPos floor = anchor.offset(x, 0, z);
            BlockPos support = floor.below();
            if (!level.hasChunkAt(support) || !level.getBlockState(support).isFaceSturdy(level, support, Direction.UP)) return Map.of();
            result.put(floor, Blocks.OAK_PLANKS.defaultBlockState());
            result.put(floor.above(3), Blocks.OAK_PLANKS.defaultBlockState());
            for (int y = 1; y <= 2; y++) {
                boolean wall = x == 0 || x == 4 || z == 0 || z == 4;
                result.put(floor.above(y), wall && !(x == 2 && z == 0) ? Blocks.OAK_PLANKS.defaultBlockState() : Blocks.AIR.defaultBlockState());
            }
        }
        result.put(anchor.offset(2, 1, 3), Blocks.CHEST.defaultBlockState());
        return result;
    }

    /**
     * Fails at once on an empty map or one with more than 100 cells. Each cell must be loaded,
     * within build height and the world border, currently air, free of entities other than the
     * player, and outside the player's bounding box.
     */
    public static boolean preflight(ServerPlayer player, Map<BlockPos, BlockState> structure) {
        if (structure.isEmpty() || structure.size() > 100) return false;
        ServerLevel level = player.level();
        for (var entry : structure.entrySet()) {
            BlockPos position = entry.getKey();
            if (!level.hasChunkAt(position) || level.isOutsideBuildHeight(position)
                    || !level.getWorldBorder().isWithinBounds(position)
                    || !level.getBlockState(position).isAir()
                    || !level.getEntities(player, new net.minecraft.world.phys.AABB(position)).isEmpty()
                    || player.getBoundingBox().intersects(new net.minecraft.world.phys.AABB(position))) return false;
        }
        return true;
    }
}
