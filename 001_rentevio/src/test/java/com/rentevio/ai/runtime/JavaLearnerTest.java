/*
 * Tests JavaLearner, which keeps one sample sequence per player, records each player's rows to a
 * replay named by UUID, and saves a checkpoint bound to a world and a network size. Covers the
 * in-use refusal, counting rules for jumps, repeats and dimension changes, reloading, replay
 * limits, offline training and an interrupted run.
 */
package com.rentevio.ai.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.*;
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JavaLearnerTest {
	static final UUID WORLD = new UUID(1, 1), A = new UUID(2, 2), B = new UUID(3, 3);
	static final EngineSettings SMALL = new EngineSettings("cpu", "small", true, true);
	@TempDir Path root;

	static JsonObject body(long step, String dimension) {
		var body = JsonParser.parseString("{\"features\":[" + String.join(",", Collections.nCopies(24, ".3")) + "]}").getAsJsonObject();
		body.addProperty("step", step);
		body.addProperty("dimension", dimension);
		return body;
	}

	static long samples(JavaLearner learner, UUID player, long step, String dimension) throws IOException {
		return learner.sample(player, body(step, dimension)).get("samples").getAsLong();
	}

	String refusal(EngineSettings settings, UUID world) {
		return assertThrows(IOException.class, () -> new JavaLearner(root, world, settings)).getMessage();
	}

	@Test
	void learnsPerPlayerSavesAndLoads() throws IOException {
		var learner = new JavaLearner(root, WORLD, SMALL);
		// A second learner on the same root is refused while the first is open.
		assertEquals("World AI is in use", refusal(SMALL, WORLD));
		// A player's first sample adds no step; the count is shared, and B's step 81, 80 after its
		// 1, raises it to 2.
		assertEquals(0, samples(learner, A, 1, "o"));
		assertEquals(0, samples(learner, B, 1, "o"));
		assertEquals(1, samples(learner, A, 2, "o")); // each player keeps its own sequence
		assertEquals(2, samples(learner, B, 81, "o"));
		for (long[] step : new long[][]{{200, 2}, {200, 2}, {201, 3}}) // a jump over 80, a repeat, then learning again
			assertEquals(step[1], samples(learner, A, step[0], "o"));
		// Switching dimension adds no step either.
		assertEquals(3, samples(learner, A, 202, "nether"));
		learner.pause(A);
		learner.pause(A);
		double norm = learner.sample(B, body(82, "o")).get("norm").getAsDouble();
		// Closing twice is allowed, but saving after close fails.
		learner.close();
		learner.close();
		assertThrows(IOException.class, learner::save);
		List<String> rows = Files.readAllLines(root.resolve(A + ".jsonl"));
		// A's replay holds seven rows and ends with a break row.
		assertEquals(7, rows.size());
		assertEquals("{\"break\":true}", rows.get(6));

		// A checkpoint from another world or another size is refused.
		assertTrue(refusal(SMALL, new UUID(9, 9)).startsWith("Checkpoint belongs to a different world"));
		assertTrue(refusal(new EngineSettings("cpu", "compact", true, true), WORLD).startsWith("Checkpoint belongs"));
		try (var loaded = new JavaLearner(root, WORLD, SMALL)) {
			var snapshot = loaded.sample(B, body(83, "o"));
			assertEquals(4, snapshot.get("samples").getAsLong());
			// After reloading, the count and the norm carry on from before the close.
			assertEquals(norm, snapshot.get("norm").getAsDouble());
		}
		Files.write(root.resolve(JavaLearner.CHECKPOINT), new byte[1], StandardOpenOption.APPEND);
		// One extra byte after the checkpoint is refused.
		assertEquals("Unexpected ANN checkpoint data", refusal(SMALL, WORLD));
	}

	@Test
	void readsAndTrainsOnReplays() throws IOException {
		var rows = new ArrayList<String>();
		for (int step = 1; step <= 4100; step++) rows.add(body(step, "o").toString());
		Path replay = Files.write(root.resolve(A + ".jsonl"), rows);
		// Of 4100 rows the first returned has step 5, so only the last 4096 are read.
		assertEquals(5, JavaLearner.readReplay(replay).getFirst().get("step").getAsLong());
		// A line of 131,073 characters and a row with one feature are refused.
		for (String bad : new String[]{"x".repeat(131_073), "{\"features\":[1]}"}) {
			Files.writeString(replay, bad);
			assertThrows(IOException.class, () -> JavaLearner.readReplay(replay));
		}
		Files.delete(replay);
		Files.writeString(root.resolve("notes.jsonl"), "not json");
		Files.write(root.resolve(B + ".jsonl"), rows.subList(0, 50));
		try (var learner = new JavaLearner(root, WORLD, SMALL)) {
			for (int epochs : new int[]{0, 11}) assertThrows(IllegalArgumentException.class, () -> learner.trainRecorded(epochs));
			// The notes file is not named by a UUID, and only B's replay yields a report.
			var reports = learner.trainRecorded(1).getAsJsonArray("reports");
			assertEquals(1, reports.size());
			// From B's 50 rows, 10 are held for validation and 39 training steps run.
			assertEquals(10, reports.get(0).getAsJsonObject().get("validation_rows").getAsInt());
			assertEquals(39, reports.get(0).getAsJsonObject().get("training_steps").getAsInt());
		}
	}

	@Test
	void trainingLeavesThePlayersOwnContextAndReplay() throws IOException {
		var rows = new ArrayList<String>();
		for (int step = 1; step <= 30; step++) rows.add(body(step, "o").toString());
		Path replay = Files.write(root.resolve(A + ".jsonl"), rows);
		try (var learner = new JavaLearner(root, WORLD, SMALL)) {
			samples(learner, A, 31, "o"); // the first sample saves
			long before = samples(learner, A, 32, "o"); // A is connected, with row 32 not yet saved
			long trained = learner.trainRecorded(1).get("training_steps").getAsLong();
			// A's replay keeps all 32 rows.
			assertEquals(32, Files.readAllLines(replay).size());
			assertEquals(before + trained + 1, samples(learner, A, 33, "o")); // A's sequence goes on
		}
		try (var learner = new JavaLearner(root, WORLD, SMALL)) {
			Thread.currentThread().interrupt();
			// An interrupt makes training fail, and the flag stays set for the caller.
			assertThrows(IOException.class, () -> learner.trainRecorded(1));
			assertTrue(Thread.interrupted());
			samples(learner, A, 100, "o");
		}
		assertEquals(34, Files.readAllLines(replay).size());
	}
}
