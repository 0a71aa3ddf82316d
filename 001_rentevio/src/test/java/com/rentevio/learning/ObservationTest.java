/*
 * Plays one player through an attack, damage, mining, placing, opening a chest and sleeping, then
 * reads the director's observation session and paranoia profile. A second test shows spectators
 * and paused players get neither a session nor state, and that a paused server drops sessions and
 * stops the director's tick count.
 */
package com.rentevio.learning;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.Stand;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: players are sampled round-robin and their attacks, damage, blocks, containers and sleeps are learnt. */
class ObservationTest {
	@Test
	void playerIsSampledWithItsActions(@TempDir Path dir) {
		MinecraftServer server = Stand.small(dir);
		ServerPlayer player = server.getPlayerList().join("Steve");
		ServerLevel level = player.level();
		LearningDirector director = LearningDirector.get(server);
		Zombie zombie = new Zombie(EntityTypes.ZOMBIE, level);
		zombie.snapTo(2.5, 64, 0.5, 0, 0);
		level.addFreshEntity(zombie);
		// One tick lets the new zombie join the level before the attack.
		server.tick(1);
		assertTrue(player.attack(zombie));
		player.hurtServer(level, level.damageSources().generic(), 2);
		BlockPos ore = new BlockPos(1, 64, 2), chest = new BlockPos(-2, 64, 0), bed = new BlockPos(0, 64, -3);
		level.setBlock(ore, Blocks.IRON_ORE.defaultBlockState(), 3);
		assertTrue(player.destroyBlock(ore));
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COBBLESTONE));
		player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(0, 63, 3), Direction.UP);
		level.setBlock(chest, Blocks.CHEST.defaultBlockState(), 3);
		player.useItemOn(InteractionHand.MAIN_HAND, chest, Direction.UP);
		DreamDirector.placeBed(level, bed);
		level.setDefaultClockTime(13000);
		player.useItemOn(InteractionHand.MAIN_HAND, bed, Direction.UP);
		assertTrue(player.isSleeping());
		server.tick(20);
		ObservationTracker.Session session = director.observations().find(player.getUUID());
		double[] f = session.features;
		// These four feature slots carry the values produced by the single round of actions above.
		assertArrayEquals(new double[]{1, 1 / 3.0, 1 / 3.0, 1}, new double[]{f[13], f[14], f[15], f[23]}, 1e-9);
		// Only the break and the place appear as events, in that order.
		assertEquals(List.of("break", "place"), session.details.getAsJsonArray("events").asList().stream()
				.map(e -> e.getAsJsonObject().get("kind").getAsString()).toList());
		assertTrue(session.details.has("paranoia"));
		ParanoiaState.Profile profile = director.paranoia().profile(player.getUUID());
		assertEquals(1, profile.mineResponses);
		assertEquals(1, profile.nightSleeps);
		// The place whose container count is 1 records the chest's x.
		assertEquals(chest.getX(), profile.places.values().stream().filter(p -> p.containers == 1).findFirst().orElseThrow().containerX);
		// Twenty-one ticks give a profile clock of one second.
		assertEquals(1, profile.seconds);
		server.stop();
	}

	@Test
	void spectatorsAndPausedPlayersAreSkipped(@TempDir Path dir) {
		MinecraftServer server = Stand.small(dir);
		ServerPlayer watcher = server.getPlayerList().join("Alex"), paused = server.getPlayerList().join("Bo");
		watcher.setGameMode(GameType.SPECTATOR);
		LearningDirector director = LearningDirector.get(server);
		director.pausePlayer(paused.getUUID(), true);
		server.tick(41);
		// A block broken by a paused player still leaves no observation or state.
		paused.destroyBlock(new BlockPos(0, 63, 5));
		for (ServerPlayer player : List.of(watcher, paused)) {
			assertNull(director.observations().find(player.getUUID()));
			assertNull(director.state().find(player.getUUID()));
		}
		director.pausePlayer(paused.getUUID(), false);
		// Two ticks after unpausing, the player has state again.
		server.tick(2);
		assertNotNull(director.state().find(paused.getUUID()));
		// A paused server breaks every sequence once and freezes the director's clock.
		server.setPaused(true);
		long tick = director.tickCount();
		server.tick(5);
		// The pause drops the session begun after unpausing.
		assertNull(director.observations().find(paused.getUUID()));
		assertEquals(tick, director.tickCount());
		server.stop();
	}
}
