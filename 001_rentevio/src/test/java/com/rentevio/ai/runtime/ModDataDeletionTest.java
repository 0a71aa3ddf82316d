/*
 * Builds a game folder in a temporary directory and checks what ModDataDeletion previews and
 * deletes per action: which paths, how many worlds, bytes and notes. It also checks refusals while
 * a world or model file is locked and when a symbolic link is met.
 */
package com.rentevio.ai.runtime;

import static com.rentevio.ai.runtime.ModDataDeletion.Action.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.*;
import java.util.*;
import net.minecraft.util.DirectoryLock;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModDataDeletionTest {
	/**
	 * Runtime folder, world w1's AI and data folders, and the shared root at its default place.
	 */
	static final String R = "mods/herobrine-runtime/", D = "saves/w1/herobrine-ai/", H = "saves/w1/data/herobrine/", S = "herobrine-shared-ai/";
	@TempDir Path tmp;
	Path game;

	Path file(String name) throws IOException {
		Path path = game.resolve(name);
		Files.createDirectories(path.getParent());
		// Each file holds one byte, so a plan's byte count equals its file count.
		return Files.write(path, new byte[1]);
	}

	ModDataDeletion setUp() throws IOException {
		game = tmp.resolve("game");
		// w2's level.dat is a folder; w2 is never counted and its x.ann survives.
		for (String name : (R + "cpu/a " + R + "cpu/b/c " + R + "cuda/c " + R + "venv/d saves/w1/level.dat " + D + "m.ann " + D + "p.pt.bak "
				+ D + "world.schema2.bak " + D + "0123456789abcdef0123456789abcdef0123.tmp " + D + "worker.tmp " + D + "log.jsonl " + D
				+ "worker.log " + D + "offline-training-1 " + D + "worker-config-x " + D + "notes.txt saves/w1/herobrine-ai.json " + H
				+ "learning_v1.dat " + H + "paranoia_v1.dat_old saves/w2/level.dat/x saves/w2/herobrine-ai/x.ann " + S + "s.ann " + S
				+ "small-2_5m/t.pt " + S + "keep.txt config/herobrine-atmosphere.json").split(" "))
			file(name);
		return new ModDataDeletion(game, game.resolve(S));
	}

	/** The targets below the game folder, sorted, with the worlds counted and the bytes. */
	String plan(ModDataDeletion.Plan plan) {
		var names = new TreeSet<String>();
		// Paths are shortened: saves/w1/ becomes ~ and herobrine- is dropped.
		for (Path p : plan.targets()) names.add(game.relativize(p).toString().replace("saves/w1/", "~").replace("herobrine-", ""));
		return String.join(" ", names) + " | " + plan.worlds() + " " + plan.bytes() + " " + plan.notes().size();
	}

	@Test
	void previewsEachAction() throws IOException {
		var deletion = setUp();
		assertEquals("mods/runtime/cpu | 0 2 2", plan(deletion.preview(CPU)));
		assertEquals("mods/runtime/cpu mods/runtime/cuda mods/runtime/venv | 0 4 1", plan(deletion.preview(BOTH)));
		// AI takes the 36-character .tmp but not worker.tmp, notes.txt or keep.txt; the world
		// count 1 is w1.
		assertEquals("shared-ai/s.ann shared-ai/small-2_5m/t.pt ~ai/0123456789abcdef0123456789abcdef0123.tmp ~ai/m.ann ~ai/p.pt.bak "
				+ "~ai/world.schema2.bak ~data/herobrine/learning_v1.dat ~data/herobrine/paranoia_v1.dat_old | 1 8 1", plan(deletion.preview(AI)));
		assertEquals("~ai/log.jsonl ~ai/offline-training-1 ~ai/worker-config-x ~ai/worker.log | 1 4 1", plan(deletion.preview(TRAINING)));
		// ALL takes whole folders; its 21 bytes are every created file except both level.dat
		// entries and w2's x.ann.
		assertEquals("config/atmosphere.json mods/runtime shared-ai ~ai ~ai.json ~data/herobrine/learning_v1.dat "
				+ "~data/herobrine/paranoia_v1.dat_old | 1 21 1", plan(deletion.preview(ALL)));
		var custom = new ModDataDeletion(game, Files.createDirectories(tmp.resolve("other"))).preview(ALL);
		assertTrue(custom.notes().contains("Custom HEROBRINE_SHARED_ROOT is not deleted automatically; see RUNTIME_LOCATIONS.md."));
		// files() counts targets: with the shared root elsewhere, ALL keeps its six other targets
		// and notes the custom root.
		assertEquals(6, custom.files());
	}

	@Test
	void deletesLearnedDataThenEverything() throws IOException {
		var deletion = setUp();
		for (Path target : deletion.delete(AI).targets()) assertFalse(Files.exists(target));
		for (String kept : List.of(D + "log.jsonl", D + "notes.txt", S + "keep.txt", "saves/w2/herobrine-ai/x.ann"))
			assertTrue(Files.exists(game.resolve(kept)));
		deletion.delete(ALL);
		for (String gone : List.of(R, D, S, "config/herobrine-atmosphere.json")) assertFalse(Files.exists(game.resolve(gone)));
		assertTrue(Files.exists(game.resolve("saves/w1/level.dat")));
	}

	@Test
	void refusesWhileInUse() throws IOException {
		var deletion = setUp();
		try (var lock = DirectoryLock.create(game.resolve("saves/w1"))) {
			// An open world lock refuses deletion and names the world.
			assertEquals("A world is open: w1", assertThrows(IOException.class, () -> deletion.delete(AI)).getMessage());
		}
		try (var channel = FileChannel.open(file(S + "small-2_5m/model.lock"), StandardOpenOption.WRITE); var lease = channel.lock()) {
			// A held lock on a model file refuses ALL, and the runtime file left below shows
			// nothing was deleted.
			assertThrows(IOException.class, () -> deletion.delete(ALL));
		}
		assertTrue(Files.exists(game.resolve(R + "cpu/a")));
		assertEquals(8, deletion.delete(AI).files()); // every lock was released
	}

	@Test
	void refusesSymbolicLinks() throws IOException {
		var deletion = setUp();
		Path outside = Files.write(tmp.resolve("outside.ann"), new byte[1]);
		Files.createSymbolicLink(game.resolve(D + "link.ann"), outside);
		// A link inside the world AI folder refuses preview and delete, and log.jsonl survives.
		assertThrows(IOException.class, () -> deletion.preview(AI));
		assertThrows(IOException.class, () -> deletion.delete(TRAINING));
		assertTrue(Files.exists(game.resolve(D + "log.jsonl")));
		Path linked = Files.createSymbolicLink(tmp.resolve("linked"), game);
		// A game folder reached through a link is refused even for CPU.
		assertThrows(IOException.class, () -> new ModDataDeletion(linked, linked.resolve(S)).preview(CPU));
	}
}
