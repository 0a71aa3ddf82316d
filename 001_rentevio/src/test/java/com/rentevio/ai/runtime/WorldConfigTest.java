/*
 * Starts a dedicated server on a temporary world and checks how the world AI config is handled
 * during start. The first test writes an older config that a start migrates, with the old text
 * kept as a backup. The second test writes configs the reader refuses and shows that learning
 * still runs after a failed start. Each config is written before the server starts, because it is
 * read during start.
 */
package com.rentevio.ai.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.Stand;
import com.rentevio.learning.LearningDirector;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: the world AI config of a dedicated server, prepared when the server has started. */
class WorldConfigTest {
	/**
	 * An older config with backend cuda and size shared; the second test also derives its bad
	 * configs from it.
	 */
	static final String LEGACY = "{\"backend\":\"cuda\",\"size\":\"shared\",\"rl\":false,\"memory\":true}";

	@Test
	void startedServerMigratesTheWorldConfig(@TempDir Path dir) throws Exception {
		Path world = Files.createDirectories(dir.resolve("world"));
		Files.writeString(world.resolve(EngineSettings.FILE), LEGACY);
		MinecraftServer server = Stand.server(dir);
		// read returns the migrated values: cuda becomes cpu and shared becomes medium, while rl
		// and memory keep theirs.
		assertEquals(new EngineSettings("cpu", "medium", false, true), EngineSettings.read(world));
		// The original text is kept word for word in the .pre-java.bak file beside the config.
		assertEquals(LEGACY, Files.readString(world.resolve(EngineSettings.FILE + ".pre-java.bak")));
		server.stop();
	}

	@Test
	void unknownBackendFailsTheStartAndLeavesThePlayerBrain(@TempDir Path dir) throws Exception {
		Path world = Files.createDirectories(dir.resolve("world"));
		Files.writeString(world.resolve(EngineSettings.FILE), LEGACY.replace("cuda", "rocm"));
		MinecraftServer server = new MinecraftServer(world, 1L);
		// rocm is not accepted, and start rethrows the resulting IOException wrapped in an
		// IllegalStateException.
		assertInstanceOf(java.io.IOException.class, assertThrows(IllegalStateException.class, server::start).getCause());
		ServerPlayer player = server.getPlayerList().join("Steve");
		server.tick(1);
		LearningDirector director = LearningDirector.get(server);
		assertEquals("AI configuration error: Unknown saved AI configuration", director.status());
		server.tick(20);
		// Twenty more ticks record one sample for the player, so learning goes on under a failed
		// config.
		assertEquals(1, director.state().find(player.getUUID()).samples());
		server.stop();
		// A config without "rl" fails with an NPE that the IOException catch does not wrap.
		Files.writeString(world.resolve(EngineSettings.FILE), "{\"backend\":\"cpu\",\"size\":\"small\",\"memory\":true}");
		assertThrows(NullPointerException.class, new MinecraftServer(world, 1L)::start);
	}
}
