/*
 * Sets up a water source with flowing water beside it and starts a reverse-water event through the
 * director. It then compares the flow seen by the server level with the flow seen through a
 * BlockGetter that only copies block states. The first flips from -1 to 1 on x during the event
 * and returns afterwards, while the second never changes.
 */
package com.rentevio.learning;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.Stand;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: a reverse-water event turns the current near the player upstream for 40 ticks, on the server only. */
class ReverseWaterTest {
	@Test
	void currentNearThePlayerRunsBackwardsForAWhile(@TempDir Path dir) {
		MinecraftServer server = Stand.small(dir);
		ServerPlayer player = server.getPlayerList().join("Steve");
		ServerLevel level = player.level();
		BlockPos source = new BlockPos(2, 64, 0);
		level.setBlock(source, Blocks.WATER.defaultBlockState(), 3);
		// The level-1 water at +x gives the source a horizontal flow, asserted as -1 on x.
		level.setBlock(source.offset(1, 0, 0), Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, 1), 3);
		// Reads the same block states but none of the level's event handling, so it stands for
		// what a client computes.
		BlockGetter client = new BlockGetter() {
			@Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
			@Override public BlockEntity getBlockEntity(BlockPos pos) { return null; }
		};
		assertEquals(-1, level.getFluidState(source).getFlow(level, source).x, 1e-9);
		LearningDirector director = LearningDirector.get(server);
		director.state().settings(Stand.only(EncounterPlan.Ability.PLACE_SOUND));
		Stand.warm(director, player);
		Stand.dice(director, .5);
		server.tick(1);
		director.paranoia().profile(player.getUUID()).mineResponses = 3; // makes REVERSE_WATER the only fitting variant
		Stand.until(server, director::encounterActive);
		assertTrue(director.status().startsWith("AI / reverse_water"), director.status());
		// The last particle burst sent has 28 particles.
		assertEquals(28, level.particles.getLast().count());
		assertEquals(1, level.getFluidState(source).getFlow(level, source).x, 1e-9);
		assertEquals(-1, client.getFluidState(source).getFlow(client, source).x, 1e-9);
		Stand.until(server, () -> !director.encounterActive());
		// Once the encounter ends the current runs its usual way again.
		assertEquals(-1, level.getFluidState(source).getFlow(level, source).x, 1e-9);
		server.stop();
	}
}
