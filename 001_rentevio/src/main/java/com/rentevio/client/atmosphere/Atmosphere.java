/*
 * Holds the client's three atmosphere toggles, loads them from a JSON config file and saves them
 * back whenever one is changed. initialize() also adds an "Atmosphere" button to the title screen,
 * runs the blackout logic each client tick, and starts a blackout when the server sends an
 * AtmosphereCue. The static flags are shared state, read through this class and changed by the
 * Settings screen.
 */
package com.rentevio.client.atmosphere;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentevio.HerobrineMod;
import com.rentevio.network.AtmosphereCue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

public final class Atmosphere {
	/**
	 * All three toggles default to on and stay on when the config file is missing.
	 */
	public static boolean glitches = true, music = true, blackouts = true;
	private Atmosphere() {}

	public static void initialize() {
		Path file = FabricLoader.getInstance().getConfigDir().resolve("herobrine-atmosphere.json");
		try {
			if (Files.exists(file)) {
				// If the file is not a JSON object or a value is not a boolean, the exception is
				// logged, and any flags assigned before the failure keep their new values.
				JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
				glitches = value(json, "glitches");
				music = value(json, "music");
				blackouts = value(json, "blackouts");
			}
		} catch (Exception e) {
			HerobrineMod.LOGGER.warn("Could not read atmosphere settings; using defaults", e);
		}
		// The button is added after every title screen init, so it comes back each time the title
		// screen is rebuilt.
		ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
			if (screen instanceof TitleScreen) {
				Screens.getWidgets(screen).add(Button.builder(Component.literal("Atmosphere"),
						button -> client.gui.setScreen(new Settings(screen))).bounds(8, 8, 100, 20).build());
			}
		});
		ClientTickEvents.END_CLIENT_TICK.register(SoundBlackouts::tick);
		// The length of a server-requested blackout comes from the payload.
		ClientPlayNetworking.registerGlobalReceiver(AtmosphereCue.TYPE,
				(payload, context) -> SoundBlackouts.trigger(context.client(), payload.blackoutTicks()));
	}

	private static boolean value(JsonObject json, String name) {
		// A key that is absent counts as enabled.
		return !json.has(name) || json.get(name).getAsBoolean();
	}

	private static void save() {
		try {
			JsonObject json = new JsonObject();
			json.addProperty("glitches", glitches);
			json.addProperty("music", music);
			json.addProperty("blackouts", blackouts);
			Path folder = FabricLoader.getInstance().getConfigDir();
			Files.createDirectories(folder);
			// Writing to a temporary file and then moving it over the real one means a failed
			// write leaves the previous settings intact.
			Path temporary = folder.resolve("herobrine-atmosphere.json.tmp");
			Files.writeString(temporary, json.toString());
			Files.move(temporary, folder.resolve("herobrine-atmosphere.json"), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			HerobrineMod.LOGGER.warn("Could not save atmosphere settings", e);
		}
	}

	/**
	 * An options screen with one button per toggle; every click flips the flag, updates its label
	 * and saves at once.
	 */
	public static final class Settings extends Screen {
		private final Screen parent;
		public Settings(Screen parent) { super(Component.literal("Herobrine atmosphere")); this.parent = parent; }

		@Override
		protected void init() {
			addRenderableWidget(Button.builder(label("Button glitches", glitches), button -> {
				glitches = !glitches; button.setMessage(label("Button glitches", glitches)); save();
			}).bounds(width / 2 - 130, 65, 260, 20).build());
			addRenderableWidget(Button.builder(label("Occasional cursed music", music), button -> {
				music = !music; button.setMessage(label("Occasional cursed music", music));
				// Switching music off also stops the song that is playing now, instead of waiting
				// for it to end.
				if (!music) Minecraft.getInstance().getMusicManager().stopPlaying(); save();
			}).bounds(width / 2 - 130, 91, 260, 20).build());
			addRenderableWidget(Button.builder(label("Occasional sound blackouts", blackouts), button -> {
				blackouts = !blackouts; button.setMessage(label("Occasional sound blackouts", blackouts)); save();
			}).bounds(width / 2 - 130, 117, 260, 20).build());
			addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
					.bounds(width / 2 - 100, height - 28, 200, 20).build());
		}

		@Override
		public void onClose() { minecraft.gui.setScreen(parent); }

		@Override
		public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTick) {
			super.extractRenderState(graphics, mouseX, mouseY, deltaTick);
			// Colours are ARGB with full alpha.
			graphics.centeredText(font, title, width / 2, 35, 0xffeeeeee);
			graphics.centeredText(font, "Herobrine is part of the moving cave panorama.", width / 2, 157, 0xffaebac1);
			graphics.centeredText(font, "Most songs play normally; rare ones reverse.", width / 2, 173, 0xffaebac1);
		}

		private static Component label(String name, boolean enabled) {
			return Component.literal(name + ": " + (enabled ? "ON" : "OFF"));
		}
	}
}
