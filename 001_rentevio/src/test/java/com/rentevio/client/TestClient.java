package com.rentevio.client;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.client.atmosphere.Atmosphere;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.main.Main;

/** The one client of the test JVM, started as the client launcher starts it, driven by the launcher's console lines. */
final class TestClient {
	static final Path DIR = Path.of("target/client-run").toAbsolutePath();
	static final Minecraft MC;
	/** The atmosphere flags as read at start-up from a file whose "music" is not a boolean. */
	static final boolean[] FIRST_FLAGS;

	static {
		try {
			if (Files.exists(DIR)) try (var files = Files.walk(DIR)) { files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
			Files.createDirectories(DIR.resolve("config"));
			Files.writeString(DIR.resolve("config/herobrine-atmosphere.json"), "{\"glitches\":false,\"music\":[],\"blackouts\":false}");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		MC = Main.start(DIR);
		FIRST_FLAGS = new boolean[] {Atmosphere.glitches, Atmosphere.music, Atmosphere.blackouts};
	}

	private TestClient() {}

	static void tick(int ticks) {
		for (int i = 0; i < ticks; i++) MC.tick();
	}

	/** Ticks (about 1 ms apart, for work off the client thread) until done, at most 20 s. */
	static void await(BooleanSupplier done) {
		long end = System.nanoTime() + 20_000_000_000L;
		while (!done.getAsBoolean() && System.nanoTime() < end) {
			MC.tick();
			try { Thread.sleep(1); } catch (InterruptedException e) { throw new IllegalStateException(e); }
		}
		assertTrue(done.getAsBoolean(), "not reached in 20 s");
	}

	static void run(String line) {
		assertEquals("", Main.command(MC, line), line);
		tick(3);
	}

	static AbstractWidget widget(String label) {
		return MC.gui.screen().widgets().stream().filter(w -> w.getMessage().getString().startsWith(label)).findFirst()
				.orElseThrow(() -> new AssertionError("no widget " + label + " on " + MC.gui.screen().getTitle().getString()));
	}

	/** Clicks the open screen's widget whose label starts with the text, by its number as the launcher does. */
	static void click(String label) {
		run("click " + MC.gui.screen().widgets().indexOf(widget(label)));
	}

	static List<String> texts() {
		return MC.extractFrame().texts;
	}

	/** On the title screen, out of any world. */
	static void title() {
		for (int i = 0; i < 8 && !(MC.gui.screen() instanceof TitleScreen); i++) {
			if (MC.gui.screen() instanceof PauseScreen) click("Save and Quit");
			else run("esc");
		}
		assertInstanceOf(TitleScreen.class, MC.gui.screen());
	}

	/** In the integrated world with no screen open. */
	static void world() {
		if (MC.getConnection() == null) {
			title();
			click("Singleplayer");
		}
		for (int i = 0; i < 8 && MC.gui.screen() != null; i++) run("esc");
		assertNull(MC.gui.screen());
	}
}
