/*
 * Runs a server with one player and checks the per-world learner. It writes world-id.txt under
 * world/herobrine-ai, reports the model and learning mode in the director status, and on stop
 * leaves a checkpoint and a non-empty jsonl file for the player. A second start after
 * learning_v1.dat is deleted gives the world a new id, so the status reports the old checkpoint as
 * coming from a different world. The lock test holds model.lock itself, so the learner finds the
 * folder in use.
 */
package com.rentevio.ai.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.Stand;
import com.rentevio.learning.LearningDirector;

import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: the per-world learner starts on the first tick, in world/herobrine-ai, and saves on stop. */
class WorldLearnerTest {
	@Test
	void learnerRunsWithTheWorldAndSavesOnStop(@TempDir Path dir) throws Exception {
		MinecraftServer server = Stand.server(dir);
		ServerPlayer player = server.getPlayerList().join("Steve");
		LearningDirector director = LearningDirector.get(server);
		// Stand.until ticks the server until the learner exists and has a snapshot for this
		// player, because the learner only starts on a tick.
		Stand.until(server, () -> director.learner() != null && director.learner().snapshot(player.getUUID()) != null);
		Path ai = dir.resolve("world/herobrine-ai");
		// The id on disk must equal the id held in the learning state, which is what ties the
		// checkpoint to the world.
		assertEquals(director.state().worldId().toString(), Files.readString(ai.resolve("world-id.txt")));
		// 248331 parameters matches the ~250K that the status gives for Medium.
		assertEquals(248331, director.learner().snapshot(player.getUUID()).get("parameters").getAsInt());
		assertTrue(director.status().endsWith("| Java CPU / Medium (~250K) / learning"), director.status());
		server.stop();
		// The checkpoint and the player's non-empty jsonl are only checked after stop, which is
		// when they are saved.
		assertTrue(Files.exists(ai.resolve(JavaLearner.CHECKPOINT)));
		assertTrue(Files.size(ai.resolve(player.getUUID() + ".jsonl")) > 0);
		// The checkpoint belongs to the world id in learning_v1; a world without it gets a new id.
		Files.delete(dir.resolve("world/data/herobrine/learning_v1.dat"));
		MinecraftServer again = Stand.server(dir);
		again.getPlayerList().join("Steve");
		LearningDirector next = LearningDirector.get(again);
		// worker.log having content is the point at which the learner has compared its checkpoint
		// with the new world id.
		Stand.until(again, () -> next.learner() != null && ai.resolve("worker.log").toFile().length() > 0);
		assertTrue(next.status().contains("different world"), next.status());
		again.stop();
	}

	@Test
	void lockedFolderIsRefused(@TempDir Path dir) throws Exception {
		Path ai = Files.createDirectories(dir.resolve("world/herobrine-ai"));
		// The channel and its lock stay held for the whole server run, so the learner cannot take
		// model.lock.
		try (FileChannel lock = FileChannel.open(ai.resolve("model.lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE); var held = lock.lock()) {
			MinecraftServer server = Stand.small(dir);
			server.getPlayerList().join("Steve");
			LearningDirector director = LearningDirector.get(server);
			// The learner is still created and reports that it is unavailable in its status; the
			// server does not fail.
			Stand.until(server, () -> director.learner() != null && director.learner().status().startsWith("AI unavailable"));
			assertEquals("AI unavailable: World AI is in use", director.learner().status());
			server.stop();
		}
	}
}
