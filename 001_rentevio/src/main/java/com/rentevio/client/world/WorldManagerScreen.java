/*
 * Provides a client screen, opened from a button added to the title screen, for browsing saved
 * worlds that contain level.dat. For the selected world it can edit AI settings, reset the learned
 * model, run one training pass, or open the AI folder. init lists the worlds once and lays out
 * buttons from the current selection and settings. rebuildWidgets reruns it after each change of
 * selection, settings or busy state. Confirmed actions run on a background thread while busy
 * disables every button and blocks closing; the result comes back on the client thread as the
 * status.
 */
package com.rentevio.client.world;

import com.rentevio.ai.runtime.EngineSettings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

public final class WorldManagerScreen extends Screen {
	private final Screen parent;
	private List<Path> worlds = List.of();
	/**
	 * Index into worlds; select keeps it in range by wrapping.
	 */
	private int selected;
	private EngineSettings settings = EngineSettings.DEFAULT;
	private String status = "Select a world";
	private String disk = "";
	/**
	 * True while a background action runs; add reads it to grey out every button, and onClose
	 * ignores close requests while it is set.
	 */
	private boolean busy;
	/**
	 * Panel x and width, recomputed on every init so they follow window resizes.
	 */
	private int left;
	private int span;

	public WorldManagerScreen(final Screen parent) {
		super(Component.literal("Herobrine Worlds"));
		this.parent = parent;
	}

	public static void initialize() {
		ScreenEvents.AFTER_INIT.register(
				(client, screen, width, height) -> {
					if (screen instanceof TitleScreen) {
						Screens.getWidgets(screen)
								.add(Button.builder(
												Component.literal("Herobrine Worlds"),
												button -> client.gui.setScreen(new WorldManagerScreen(screen)))
										.bounds(width - 132, 8, 124, 20)
										.build());
					}
				});
	}

	@Override
	protected void init() {
		// Width is capped at 560 with a 12 px margin each side, e.g. window 400 gives span 376 and
		// left 12, and window 1000 gives span 560 and left 220.
		span = Math.min(560, this.width - 24);
		left = (this.width - span) / 2;

		// rebuildWidgets calls init again, so the list is read only while empty; this keeps the
		// selection across rebuilds.
		if (this.worlds.isEmpty()) {
			try (Stream<Path> entries = Files.list(this.minecraft.getLevelSource().getBaseDir())) {
				// Hidden entries are skipped, and only non-symlink folders holding a regular
				// level.dat file are kept. Sorting keeps the order stable, so selected points at
				// the same world.
				this.worlds = entries
						.filter(world -> !world.getFileName().toString().startsWith("."))
						.filter(world -> Files.isRegularFile(world.resolve("level.dat")) && !Files.isSymbolicLink(world))
						.sorted()
						.toList();
				loadSelection();
			} catch (final Exception exception) {
				// A listing failure leaves worlds empty, so every world button below is built
				// inactive.
				this.status = exception.getMessage();
			}
		}

		// Two half-width columns with 8 px margins and gap, e.g. span 560 gives 268 px buttons,
		// the second starting at left + 284.
		add("Previous world", left + 8, 38, (span - 24) / 2, () -> select(-1), !this.worlds.isEmpty());
		add("Next world", left + 16 + (span - 24) / 2, 38, (span - 24) / 2, () -> select(1), !this.worlds.isEmpty());
		// Lays out a 2x2 grid: field % 2 picks the column and field / 2 picks row y 84 or 108.
		// Labels come from settings, so a rebuild shows edited values.
		for (int field = 0; field < 4; field++) {
			final int current = field;
			add(WorldAiTab.label(field, this.settings), left + 8 + (field % 2) * ((span - 24) / 2 + 8),
					84 + (field / 2) * 24, (span - 24) / 2, () -> change(current), !this.worlds.isEmpty());
		}
		add(
				"Apply configuration",
				left + 8,
				136,
				(span - 24) / 2,
				() -> confirm(
						"Apply this world configuration?",
						"Changing model size resets Java ANN weights. Recorded data and old PyTorch checkpoints remain.",
						() -> {
							// Saves the in-memory settings; until then change only alters this
							// screen's copy.
							WorldAiStorage.configure(current(), this.settings);
							return "Configuration saved";
						}),
				!this.worlds.isEmpty());
		add(
				"Reset learned model",
				left + 16 + (span - 24) / 2,
				136,
				(span - 24) / 2,
				() -> confirm(
						"Reset this world's learned model?",
						"Deletes Java ANN weights and learned profile state. Keeps replay, old PyTorch checkpoints and Herobrine's identity. This cannot be undone.",
						() -> {
							WorldAiStorage.reset(current());
							return "Model reset; recorded data kept";
						}),
				!this.worlds.isEmpty());
		add(
				"Train recorded data (1 pass)",
				left + 8,
				160,
				(span - 24) / 2,
				() -> confirm(
						"Train recorded observations?",
						"Runs one bounded Java CPU pass over this world's observations. The world stays locked until finished.",
						() -> WorldAiStorage.train(current(), 1)),
				!this.worlds.isEmpty());
		add(
				"Open AI folder",
				left + 16 + (span - 24) / 2,
				160,
				(span - 24) / 2,
				() -> {
					// Runs directly on the client thread without the busy lock; any failure is
					// shown as status.
					try {
						final Path folder = current().resolve("herobrine-ai");
						Files.createDirectories(folder);
						Util.getPlatform().openPath(folder);
					} catch (final Exception exception) {
						this.status = exception.getMessage();
					}
				},
				!this.worlds.isEmpty());
		// Done is active even with no worlds, but add still disables it while busy.
		add("Done", this.width / 2 - 50, this.height - 28, 100, this::onClose, true);
	}

	public boolean busy() {
		return this.busy;
	}

	public String result() {
		return this.status;
	}

	/**
	 * Throws on an empty list; every caller is reached only through buttons that are inactive
	 * then.
	 */
	private Path current() {
		return this.worlds.get(this.selected);
	}

	private void add(
			final String text,
			final int x,
			final int y,
			final int width,
			final Runnable click,
			final boolean active) {
		final Button button = Button.builder(Component.literal(text), ignored -> click.run())
				.bounds(x, y, width, 20)
				.build();
		// busy is read only when the button is built, so run and its completion must rebuild the
		// widgets.
		button.active = active && !this.busy;
		// The backend is fixed to the bundled CPU learner, so its toggle stays disabled.
		if (text.startsWith("AI backend")) {
			button.active = false;
			button.setTooltip(Tooltip.create(Component.literal("Bundled Java CPU learner; no setup required.")));
		}
		addRenderableWidget(button);
	}

	private void select(final int direction) {
		// Wraps both ways, e.g. selected 0 with direction -1 over 3 worlds gives 2.
		this.selected = Math.floorMod(this.selected + direction, this.worlds.size());
		loadSelection();
		rebuildWidgets();
	}

	private void loadSelection() {
		if (this.worlds.isEmpty()) {
			this.status = "No worlds found";
			return;
		}
		try {
			// A world without herobrine-ai.json shows client defaults instead of reading a file.
			this.settings = Files.exists(current().resolve("herobrine-ai.json"))
					? EngineSettings.read(current())
					: EngineSettings.CLIENT_DEFAULT;
			final WorldAiStorage.Summary summary = WorldAiStorage.summary(current());
			this.disk = "Java model " + bytes(summary.modelBytes()) + " / data " + bytes(summary.replayBytes())
					+ " / old weights " + bytes(summary.legacyBytes());
			this.status = "Only unloaded worlds can be changed";
		} catch (final Exception exception) {
			this.status = exception.getMessage();
		}
	}

	private static String bytes(final long value) {
		// Below 1 MiB it shows KiB with one decimal, e.g. 1536 gives "1.5 KiB", and 3145728 gives
		// "3.00 MiB". Locale.ROOT keeps a dot as separator.
		return value < 1024 * 1024
				? String.format(Locale.ROOT, "%.1f KiB", value / 1024.0)
				: String.format(Locale.ROOT, "%.2f MiB", value / 1_048_576.0);
	}

	private void change(final int field) {
		String backend = this.settings.backend();
		String size = this.settings.size();
		boolean rl = this.settings.rl();
		boolean memory = this.settings.memory();
		// Field 0 leaves settings untouched and skips the rebuild.
		if (field == 0) {
			return;
		} else if (field == 1) {
			size = EngineSettings.nextSize(size);
		} else if (field == 2) {
			rl = !rl;
		} else if (field == 3) {
			memory = !memory;
		}
		// Rebuilt from the four current values, so each click changes one field.
		this.settings = new EngineSettings(backend, size, rl, memory);
		rebuildWidgets();
	}

	private void confirm(final String title, final String message, final Work action) {
		this.minecraft.gui.setScreen(new ConfirmScreen(
				yes -> {
					// Returns to this screen either way; the work starts only on yes.
					this.minecraft.gui.setScreen(this);
					if (yes) {
						run(action);
					}
				},
				Component.literal(title),
				Component.literal(message)));
	}

	private void run(final Work action) {
		this.busy = true;
		this.status = "Working; this world is locked...";
		rebuildWidgets();
		// The action runs off the client thread; any exception becomes a "Failed: ..." status
		// instead of escaping.
		CompletableFuture.runAsync(() -> {
			String result;
			try {
				result = action.run();
			} catch (final Exception exception) {
				result = "Failed: " + exception.getMessage();
			}
			final String message = result;
			// Screen state changes only on the client thread. loadSelection refreshes the disk
			// summary but overwrites status, so the result is assigned after it.
			this.minecraft.execute(() -> {
				this.busy = false;
				loadSelection();
				this.status = message;
				rebuildWidgets();
			});
		});
	}

	@Override
	public void onClose() {
		if (!this.busy) {
			this.minecraft.gui.setScreen(this.parent);
		}
	}

	@Override
	public void extractRenderState(final GuiGraphicsExtractor context, final int mouseX, final int mouseY,
			final float tickDelta) {
		// Panel background is drawn before text, and super then draws the widgets on top.
		context.fill(this.left, 5, this.left + this.span, this.height - 4, 0xF0141920);
		context.text(this.font, "HEROBRINE WORLDS", this.left + 8, 18, 0xFFD5B472);
		final String name = this.worlds.isEmpty()
				? "No world selected"
				: current().getFileName().toString() + " (" + (this.selected + 1) + "/" + this.worlds.size() + ")";
		// Trimmed to the panel width minus the 8 px margins.
		context.text(this.font, this.font.plainSubstrByWidth(name, this.span - 16), this.left + 8, 66, 0xFFDAE4E5);
		context.text(
				this.font, this.font.plainSubstrByWidth(this.disk, this.span - 16), this.left + 8, 186, 0xFF9FB6BB);
		context.text(
				this.font, this.font.plainSubstrByWidth(this.status, this.span - 16), this.left + 8, this.height - 42, 0xFFD5B472);
		super.extractRenderState(context, mouseX, mouseY, tickDelta);
	}

	@FunctionalInterface
	private interface Work {
		String run() throws Exception;
	}
}
