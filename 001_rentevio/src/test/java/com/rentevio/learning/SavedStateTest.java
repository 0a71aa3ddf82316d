/*
 * Checks that settings, the world id, glow, a player's brain, the paranoia profile and the
 * Herobrine identity survive a restart. A Stand server runs until the joined player's brain has a
 * sample. The test then changes that state and adds a Herobrine, stops the server and checks the
 * three .dat files under world/data/herobrine. Finally it starts a second server on the same
 * directory and compares each value.
 */
package com.rentevio.learning;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.Stand;
import com.rentevio.entity.HerobrineEntities;
import com.rentevio.entity.HerobrineEntity;
import com.rentevio.world.HerobrineWorldState;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: learning_v1, paranoia_v1 and identity live in the overworld's data storage and survive a restart. */
class SavedStateTest {
	@Test
	void stateIsReadBackAfterARestart(@TempDir Path dir) {
		MinecraftServer server = Stand.small(dir);
		ServerPlayer player = server.getPlayerList().join("Steve");
		UUID id = player.getUUID();
		LearningDirector director = LearningDirector.get(server);
		Stand.until(server, () -> director.state().find(id) != null && director.state().find(id).samples() > 0);
		// Compared with equals after the restart, so all nine arguments must round-trip.
		BrainSettings settings = new BrainSettings(true, false, false, false, 2, 60, 90, 0b101, false);
		director.updateSettings(settings);
		director.state().glow(true);
		ParanoiaState.Profile profile = director.paranoia().profile(id);
		profile.dreamActive = true;
		profile.fear = .5;
		HerobrineEntity herobrine = new HerobrineEntity(HerobrineEntities.HEROBRINE, server.overworld());
		assertTrue(server.overworld().addFreshEntity(herobrine));
		UUID world = director.state().worldId();
		// Kept to compare its samples and weights with the brain read after the restart.
		PlayerBrain brain = director.state().find(id);
		server.stop();
		for (String name : new String[]{"learning_v1", "paranoia_v1", "identity"})
			assertTrue(Files.exists(dir.resolve("world/data/herobrine/" + name + ".dat")), name);

		MinecraftServer again = Stand.small(dir);
		LearningState state = LearningState.get(again);
		assertEquals(settings, state.settings());
		assertEquals(world, state.worldId());
		assertTrue(state.glow());
		assertEquals(brain.samples(), state.find(id).samples());
		assertEquals(brain.weights(), state.find(id).weights());
		ParanoiaState.Profile read = ParanoiaState.get(again).profile(id);
		assertTrue(read.dreamActive); // saved as a byte in NBT
		assertEquals(.5, read.fear);
		assertEquals(profile.seconds, read.seconds);
		assertEquals(herobrine.getUUID(), HerobrineWorldState.get(again).identity().orElseThrow());
		// The learner accepts the checkpoint of the same world: it answers samples.
		again.getPlayerList().join("Steve");
		LearningDirector next = LearningDirector.get(again);
		// Ticks the second server until its learner exists and holds a snapshot for the rejoined
		// player.
		Stand.until(again, () -> next.learner() != null && next.learner().snapshot(id) != null);
		again.stop();
	}
}
