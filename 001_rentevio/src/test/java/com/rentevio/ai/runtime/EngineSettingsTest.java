/*
 * Checks that the engine settings file under a root is written with the default when absent,
 * migrated from old names once with a backup, refused for unknown names, and not written through a
 * symbolic link.
 */
package com.rentevio.ai.runtime;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EngineSettingsTest {
	@TempDir Path root;

	static String json(String backend, String size) {
		return "{\"backend\":\"" + backend + "\",\"size\":\"" + size + "\",\"rl\":false,\"memory\":true}";
	}

	@Test
	void writesDefaultsWhenAbsent() throws IOException {
		// With no file, the given default is returned and also written, as the read after it
		// shows.
		assertEquals(EngineSettings.SERVER_DEFAULT, EngineSettings.loadAndMigrate(root, EngineSettings.SERVER_DEFAULT));
		assertEquals(EngineSettings.SERVER_DEFAULT, EngineSettings.read(root));
	}

	@Test
	void migratesOldNamesOnce() throws IOException {
		// Old names cuda and large become cpu and medium, keeping rl false and memory true.
		Path file = Files.writeString(root.resolve(EngineSettings.FILE), json("cuda", "large"));
		var medium = new EngineSettings("cpu", "medium", false, true);
		assertEquals(medium, EngineSettings.loadAndMigrate(root, EngineSettings.DEFAULT));
		assertEquals(medium, EngineSettings.read(root));
		Files.writeString(file, json("cpu", "shared"));
		assertEquals(medium, EngineSettings.loadAndMigrate(root, EngineSettings.DEFAULT));
		// The backup still holds the first file's content after the second load.
		assertEquals(json("cuda", "large"), Files.readString(root.resolve(EngineSettings.FILE + ".pre-java.bak")));
		Files.writeString(file, " " + json("cpu", "small"));
		EngineSettings.loadAndMigrate(root, EngineSettings.DEFAULT);
		assertEquals(" " + json("cpu", "small"), Files.readString(file)); // same names: not rewritten
		for (String bad : new String[]{json("rocm", "small"), json("cpu", "huge")}) {
			Files.writeString(file, bad);
			assertThrows(IOException.class, () -> EngineSettings.read(root));
		}
		Files.delete(file);
		Files.createSymbolicLink(file, root.resolve("elsewhere"));
		// Writing refuses when the settings file is a symbolic link.
		assertThrows(IOException.class, () -> EngineSettings.DEFAULT.write(root));
	}
}
