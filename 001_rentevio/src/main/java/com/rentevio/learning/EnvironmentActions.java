/*
 * Finds a wooden door or a replaceable block near a point within 32 blocks of a player, then
 * toggles the door or swaps up to three blocks for weathered variants. Every action is gated on
 * the mobGriefing game rule, and every search skips unloaded chunks and positions outside the
 * world border.
 */
package com.rentevio.learning;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.gamerules.GameRules;

/** Small, bounded block changes near a player. */
public final class EnvironmentActions {
    public static boolean enabled(ServerPlayer player) {
        return player.level().getGameRules().get(GameRules.MOB_GRIEFING);
    }

    public static BlockPos findDoor(ServerPlayer player) { return find(player, player.blockPosition(), true); }
    public static BlockPos findChangeable(ServerPlayer player) { return find(player, player.blockPosition(), false); }

    private static BlockPos find(ServerPlayer player, BlockPos origin, boolean door) {
        return find(player, origin, door, Set.of());
    }

    private static BlockPos find(ServerPlayer player, BlockPos origin, boolean door,
            Set<BlockPos> excluded) {
        ServerLevel level = player.level();
        // The origin must be within 32 blocks of the player (distance squared 1024). Each scanned
        // position is held to the same limit.
        if (origin.distSqr(player.blockPosition()) > 1024) return null;
        // The exact origin is tried first. Then a 9x3x9 cube is scanned with y, x and z ascending,
        // and the first match wins, so lower y is preferred, then lower x.
        if (!excluded.contains(origin) && level.hasChunkAt(origin)
                && level.getWorldBorder().isWithinBounds(origin)) {
            BlockState exact = level.getBlockState(origin);
            if (door ? exact.is(BlockTags.WOODEN_DOORS) : replacement(exact) != null) return origin.immutable();
        }
        for (int y = -1; y <= 1; y++) {
            for (int x = -4; x <= 4; x++) {
                for (int z = -4; z <= 4; z++) {
                    BlockPos pos = origin.offset(x, y, z);
                    if (pos.distSqr(player.blockPosition()) <= 1024 && !excluded.contains(pos)
                            && level.hasChunkAt(pos) && level.getWorldBorder().isWithinBounds(pos)) {
                        BlockState state = level.getBlockState(pos);
                        if (door ? state.is(BlockTags.WOODEN_DOORS) : replacement(state) != null) return pos.immutable();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Each swap is one step, so the same stone block altered in two separate calls becomes
     * cobblestone and then mossy cobblestone. Unlisted blocks return null and are never chosen.
     */
    public static BlockState replacement(BlockState state) {
        if (state.is(Blocks.STONE)) return Blocks.COBBLESTONE.defaultBlockState();
        if (state.is(Blocks.OAK_PLANKS)) return Blocks.DARK_OAK_PLANKS.defaultBlockState();
        if (state.is(Blocks.COBBLESTONE)) return Blocks.MOSSY_COBBLESTONE.defaultBlockState();
        if (state.is(Blocks.STONE_BRICKS)) return Blocks.CRACKED_STONE_BRICKS.defaultBlockState();
        if (state.is(Blocks.DIRT)) return Blocks.COARSE_DIRT.defaultBlockState();
        return null;
    }

    public static boolean door(ServerPlayer player) { return door(player, player.blockPosition()); }

    public static boolean door(ServerPlayer player, BlockPos origin) {
        if (!enabled(player)) return false;
        BlockPos pos = find(player, origin, true);
        if (pos == null) return false;
        BlockState state = player.level().getBlockState(pos);
        ((DoorBlock) state.getBlock()).setOpen(player, player.level(), state, pos,
                !state.getValue(BlockStateProperties.OPEN));
        return true;
    }

    public static int alter(ServerPlayer player, int budget) {
        return alter(player, player.blockPosition(), budget);
    }

    public static int alter(ServerPlayer player, BlockPos origin, int budget) {
        if (!enabled(player)) return 0;
        int count = 0;
        HashSet<BlockPos> changed = new HashSet<>();
        // The budget is clamped to 1..3, so 0 or a negative budget still tries once and 10 becomes
        // 3.
        for (int i = 0; i < Math.clamp(budget, 1, 3); i++) {
            BlockPos pos = find(player, origin, false, changed);
            if (pos == null) break;
            BlockState state = player.level().getBlockState(pos);
            var next = replacement(state);
            // find already excludes changed, so add normally succeeds. Because add runs before the
            // block entity check, a skipped block is still excluded from later picks. Only
            // successful setBlock calls are counted.
            if (next == null || !changed.add(pos) || state.hasBlockEntity()) continue;
            if (player.level().setBlock(pos, next, Block.UPDATE_ALL)) count++;
        }
        return count;
    }

    private EnvironmentActions() {}
}
