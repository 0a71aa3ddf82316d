/*
 * Drives the one test client through its title screen and its integrated world and checks the
 * client jobs: cursed and broken-disc music, the music interlude, sound blackouts, menu glitches,
 * the title panorama, the control and worlds screens, how Herobrine is drawn, and mod data
 * deletion. The helpers play music until the curse picks the wanted variant, then read the decoded
 * bytes and pitches that the sound engine recorded for that channel. All tests share one client
 * and its settings. Each test first moves to the title screen or the world, and several put back
 * the settings they change.
 */
package com.rentevio.client;

import static com.rentevio.client.TestClient.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.audio.Channel;
import com.rentevio.ai.runtime.ModDataDeletion;
import com.rentevio.client.atmosphere.Atmosphere;
import com.rentevio.client.atmosphere.CursedMusic;
import com.rentevio.client.atmosphere.CursedMusicInterlude;
import com.rentevio.client.atmosphere.MenuGlitch;
import com.rentevio.client.atmosphere.SoundBlackouts;
import com.rentevio.client.atmosphere.TitlePanoramaVariants;
import com.rentevio.client.control.ClientBrainControls;
import com.rentevio.client.control.HerobrineControlScreen;
import com.rentevio.client.world.ModSettingsScreen;
import com.rentevio.client.world.WorldAiStorage;
import com.rentevio.entity.HerobrineEntities;
import com.rentevio.entity.HerobrineEntity;
import com.rentevio.learning.LearningDirector;
import com.rentevio.network.AtmosphereCue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Util;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The client jobs of 001 from HerobrineModClient on the stand-in client, then the rules they rest on. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientTest {
	/**
	 * Every call builds a new instance, so each attempt in played gets its own curse lookup.
	 */
	static SimpleSoundInstance track(String name) {
		return SimpleSoundInstance.forMusic(SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name)));
	}

	/** Plays the music track until the curse treats it as wanted (null: not cursed); the others are stopped. */
	static SimpleSoundInstance played(String name, Boolean brokenDisc) {
		// The curse is a random pick, so this retries up to 5000 times; each miss is stopped so it
		// does not keep playing.
		for (int i = 0; i < 5000; i++) {
			SimpleSoundInstance track = track(name);
			MC.getSoundManager().play(track);
			CursedMusic.Playback playback = CursedMusic.get(track);
			// With brokenDisc null only an uncursed track matches; otherwise the track must be
			// cursed and carry that brokenDisc flag.
			if (playback == null ? brokenDisc == null : brokenDisc != null && playback.brokenDisc == brokenDisc) return track;
			MC.getSoundManager().stop(track);
		}
		return fail("never so played");
	}

	static Channel channel(SoundInstance sound) {
		// Finds the instance in the engine's list of played sounds and throws if it was never
		// played.
		return MC.getSoundManager().engine().played.stream().filter(p -> p.sound() == sound).findFirst().orElseThrow().channel();
	}

	static double rms(byte[] pcm, int from, int to) {
		ByteBuffer samples = ByteBuffer.wrap(pcm, from, to - from).order(ByteOrder.LITTLE_ENDIAN);
		double sum = 0;
		// Takes the range as whole little-endian 16-bit samples; an odd byte length drops the last
		// byte.
		for (int i = 0; i < (to - from) / 2; i++) sum += Math.pow(samples.getShort(), 2);
		return Math.sqrt(sum / ((to - from) / 2));
	}

	/** An 8-bit WAV track on the class path, a format the music effects do not take. */
	static Identifier eightBitTrack() throws IOException {
		// Writing under target/test-classes puts the file on the class path; the 8000 zero bytes
		// are one second of 8 kHz 8-bit mono.
		Path file = Path.of("target/test-classes/assets/minecraft/sounds/music/odd.wav");
		Files.createDirectories(file.getParent());
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000]), new AudioFormat(8000, 8, 1, false, false), 8000),
				AudioFileFormat.Type.WAVE, file.toFile());
		return Identifier.withDefaultNamespace("sounds/music/odd.wav");
	}

	@Test
	@Order(1) // first: a reversal starts a 10-minute cooldown for the whole run
	void cursedMusicPlaysReversedWithPitchDrift() {
		title();
		SimpleSoundInstance track = played("music.menu", false);
		// The track was picked with brokenDisc false, and the test waits until its playback has
		// switched to reversed.
		await(() -> CursedMusic.get(track).reversed);
		tick(100);
		Channel channel = channel(track);
		// 352_800 is twice 176_400, the byte count this class takes as one second of audio.
		await(() -> channel.head.size() >= 352_800); // the reversed file is decoded off the client thread
		// The tone swells over the track, so backwards it starts loud.
		assertTrue(rms(channel.head.toByteArray(), 176_400, 352_800) > 15_000);
		// More than 100 recorded pitches with over 50 distinct values show the pitch drifting, not
		// being set once.
		assertTrue(channel.pitches.size() > 100 && channel.pitches.stream().distinct().count() > 50);
		MC.getSoundManager().stop(track);
		// Stopping the track also drops its curse playback.
		assertNull(CursedMusic.get(track));
	}

	@Test
	void atmosphereSettingsToggleAndSave() throws IOException {
		// The file named glitches off, then a non-boolean music: music and blackouts kept their defaults.
		assertArrayEquals(new boolean[] {false, true, true}, FIRST_FLAGS);
		title();
		click("Atmosphere");
		boolean before = Atmosphere.blackouts;
		click("Occasional sound blackouts");
		// The file is read before Done is clicked, so the toggle is saved at once; the second
		// click puts the setting back for later tests.
		String saved = Files.readString(DIR.resolve("config/herobrine-atmosphere.json"));
		assertEquals(!before, JsonParser.parseString(saved).getAsJsonObject().get("blackouts").getAsBoolean());
		click("Occasional sound blackouts");
		click("Done");
		assertEquals("Title Screen", MC.gui.screen().getTitle().getString());
	}

	@Test
	void menuButtonsGlitchWhileHovered() {
		title();
		// Setting glitches off first means the click below always turns them on, whatever earlier
		// tests left.
		Atmosphere.glitches = false;
		click("Atmosphere");
		click("Button glitches"); // now on, and the mouse stays over it
		long end = Util.getMillis() + 3000;
		boolean seen = false;
		// Frames are drawn for up to 3 s of wall time, until one of them holds a fill in one of
		// the listed colours.
		while (!seen && Util.getMillis() < end) {
			seen = MC.extractFrame().drawn.stream().anyMatch(d -> d.matches("fill .* (8844cddd|887b315a|99401826|3344cddd)"));
		}
		assertTrue(seen);
	}

	@Test
	void titlePanoramaShowsThisRunsVariant() {
		title();
		// The first blit of the frame is the panorama face of the variant selected for this run.
		String first = MC.extractFrame().drawn.stream().filter(d -> d.startsWith("blit")).findFirst().orElseThrow();
		assertTrue(first.startsWith("blit " + TitlePanoramaVariants.face(TitlePanoramaVariants.selected()) + " "), first);
	}

	@Test
	void brokenDiscStuttersAndOddFormatsPlayAsTheyAre() throws IOException {
		world();
		// Both tracks play music.game, and the test relies on their decoded bytes agreeing until
		// the broken disc first glitches.
		SimpleSoundInstance plain = played("music.game", null), broken = played("music.game", true);
		eightBitTrack();
		SimpleSoundInstance odd = played("music.odd", true);
		tick(300);
		byte[] a = channel(plain).head.toByteArray(), b = channel(broken).head.toByteArray();
		// The first glitch comes 3 to 12 s in.
		int at = Arrays.mismatch(a, b);
		// at is a byte offset: the lower bound is 3 s of bytes, and the upper bound adds 8_820
		// bytes to 12 s.
		assertTrue(at >= 3 * 176_400 && at < 12 * 176_400 + 8_820, "first difference at " + at);
		// The 8-bit track was picked as a broken disc but still plays in its own 8-bit format.
		assertEquals(8, channel(odd).format().getSampleSizeInBits());
		for (SoundInstance s : new SoundInstance[] {plain, broken, odd}) MC.getSoundManager().stop(s);
	}

	@Test
	void musicInterludeStopsThenResumesMusic() {
		world();
		Atmosphere.music = true;
		// Resetting the interlude makes the counts below start from zero, whatever earlier tests
		// ticked.
		CursedMusicInterlude.reset();
		MusicManager music = MC.getMusicManager();
		int tick = 0, stopped;
		// The music manager's own tick (the client's runs it every tick); the track stays active as nothing plays it on.
		for (; tick < 10_000 && music.currentMusic() == null; tick++) music.tick();
		// started is the tick at which the manager first has music, stopped is when the interlude
		// clears it, and the last loop waits for music to return.
		int started = tick;
		for (; tick < 500_000 && music.currentMusic() != null; tick++) music.tick();
		stopped = tick;
		for (; tick < 510_000 && music.currentMusic() == null; tick++) music.tick();
		// 600 is the schedule's count of played ticks before STOP, and 1260 is its 60-tick hold
		// plus its 1200-tick silence.
		assertTrue(stopped - started >= 600, "played " + (stopped - started));
		assertTrue(tick - stopped >= 1260 && music.currentMusic() != null, "held " + (tick - stopped));
		MC.getSoundManager().stop(music.currentMusic());
	}

	@Test
	void soundBlackoutsOnServerCueAndSchedule() {
		world();
		Atmosphere.blackouts = true;
		SimpleSoundInstance cave = SimpleSoundInstance.forLocalAmbience(SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("ambient.cave")), 1, 1);
		MC.getSoundManager().play(cave);
		// The server sends this player a cue for a 120-tick blackout.
		ServerPlayNetworking.send((ServerPlayer) MC.player, new AtmosphereCue(120));
		tick(2);
		assertTrue(SoundBlackouts.muted());
		// The cave sound already playing is muted, and a new play of it is refused while the
		// blackout lasts.
		assertEquals(0, channel(cave).getVolume());
		assertEquals(SoundEngine.PlayResult.NOT_STARTED, MC.getSoundManager().play(cave));
		tick(120);
		assertFalse(SoundBlackouts.muted());
		// The next one comes on its own within 6 to 14 minutes of client ticks.
		for (int i = 0; i < 16_801 && !SoundBlackouts.muted(); i++) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(MC);
		// 16_801 calls cover the 14-minute bound, 16_800 ticks at 20 per second, plus one. Only
		// the end-tick listeners run in that loop, and this passes only if they advance the
		// schedule.
		assertTrue(SoundBlackouts.muted());
		// The test relies on a scheduled blackout lasting at most 500 ticks, so 501 ticks must end
		// it.
		tick(501);
		assertFalse(SoundBlackouts.muted());
	}

	@Test
	void controlCentreOpensOnCommandAndKeepsSharedSettingsToManagers() {
		world();
		ServerPlayer player = (ServerPlayer) MC.player;
		var server = MC.getSingleplayerServer();
		run("/hb");
		await(() -> MC.gui.screen() instanceof HerobrineControlScreen);
		click("Controls");
		// The button shows the current state, so clicking Learning: ON turns learning off; the
		// check is on the server-side settings.
		click("Learning: ON");
		await(() -> texts().contains("Settings saved for this world"));
		assertFalse(LearningDirector.get(server).state().settings().learning());
		click("Learning: OFF");
		// Learning is restored, then owner and operator rights are removed, so the menu opens as
		// it would for a player who may not manage settings.
		server.setSingleplayerOwner(null);
		server.getPlayerList().op(player.getUUID(), 0);
		run("/herobrine_menu");
		await(() -> !widget("Learning").active);
		click("Memory");
		// Without those rights the player can still reset their own learning, but not everyone's.
		assertTrue(widget("Reset my learning").active);
		assertFalse(widget("Reset all learning").active);
		// Owner and op level 4 are restored for the tests that follow.
		server.setSingleplayerOwner(player.nameAndId());
		server.getPlayerList().op(player.getUUID(), 4);
		run("esc");
	}

	@Test
	void developerHudBeforeChatAndPauseSync() {
		world();
		run("/hb");
		await(() -> MC.gui.screen() instanceof HerobrineControlScreen);
		click("Developer");
		click("Developer HUD: OFF");
		run("esc");
		// The HUD was turned on above, and its title must appear once the screen has closed.
		await(() -> ClientBrainControls.developer() != null && texts().contains("HEROBRINE / DEVELOPER"));
		var texts = texts();
		// The HUD title is drawn before the chat hint line.
		assertTrue(texts.indexOf("HEROBRINE / DEVELOPER") < texts.indexOf("Herobrine settings and developer menu: /herobrine_menu or /hb"));
		ClientBrainControls.toggleDeveloperHud();
		LearningDirector director = LearningDirector.get(MC.getSingleplayerServer());
		run("esc"); // the pause menu
		// Pausing reaches the server-side director, and the next escape clears it again.
		assertTrue(director.playerPaused(MC.player.getUUID()));
		run("esc");
		assertFalse(director.playerPaused(MC.player.getUUID()));
	}

	@Test
	void herobrineDrawnWithSkinAndGlowingEyes() {
		world();
		HerobrineEntity herobrine = new HerobrineEntity(HerobrineEntities.HEROBRINE, MC.player.level());
		// He is placed three blocks east of the player, so the renderer draws him in the world
		// frame.
		herobrine.snapTo(MC.player.getX() + 3, MC.player.getY(), MC.player.getZ(), 0, 0);
		assertTrue(MC.player.level().addFreshEntity(herobrine));
		MC.extractFrame();
		// The skin on every part of the player model, then the eyes on the head only.
		assertEquals(13, MC.worldFrame.drawn.size());
		assertTrue(MC.worldFrame.drawn.getFirst().startsWith("entity_cutout_no_cull[herobrine:textures/entity/herobrine.png] head "));
		assertTrue(MC.worldFrame.drawn.getLast().startsWith("eyes[herobrine:textures/entity/herobrine_eyes.png] head "));
		herobrine.discard();
	}

	@Test
	void worldsScreenShowsDefaultsAppliesAndRefusesTraining() throws IOException {
		title();
		Files.createDirectories(DIR.resolve("saves/Fresh"));
		// An empty level.dat is enough for the worlds screen to list the folder.
		Files.createFile(DIR.resolve("saves/Fresh/level.dat"));
		click("Herobrine Worlds");
		assertTrue(texts().stream().anyMatch(t -> t.startsWith("Fresh (1/")));
		// No herobrine-ai.json: the defaults in force are shown.
		assertTrue(widget("Model: Small (~64K)").active && widget("Reinforcement learning: ON").active && widget("Working + episodic memory: ON").active);
		// Clicking Model moves Small on to Medium, which the saved file then contains.
		click("Model");
		click("Apply configuration");
		click("Yes");
		await(() -> texts().contains("Configuration saved"));
		assertTrue(Files.readString(DIR.resolve("saves/Fresh/herobrine-ai.json")).contains("medium"));
		click("Train recorded data");
		click("Yes");
		// Training is refused because this world has no recorded data.
		await(() -> texts().contains("Failed: No recorded data yet; play with learning enabled first"));
		click("Open AI folder");
		// The world's herobrine-ai folder must be among the paths the platform was asked to open.
		assertTrue(Util.getPlatform().opened.contains(DIR.resolve("saves/Fresh/herobrine-ai")));
	}

	@Test
	void modDataDeletionWarnsTwiceThenDeletesAndResetsAtmosphere() throws IOException {
		title();
		// With glitches off here, the last check shows that deletion put the atmosphere settings
		// back to their defaults.
		Atmosphere.glitches = false;
		Files.createDirectories(DIR.resolve("herobrine-shared-ai"));
		click("HerobrineMod Settings");
		click(ModDataDeletion.Action.ALL.label);
		// Deletion needs two warnings: this screen, then the final one with Delete now.
		await(() -> MC.gui.screen().getTitle().getString().equals("Herobrine deletion warning 1/2"));
		click("Continue to final warning");
		click("Delete now");
		await(() -> texts().stream().anyMatch(t -> t.startsWith("Deleted ")));
		assertInstanceOf(ModSettingsScreen.class, MC.gui.screen());
		assertFalse(Files.exists(DIR.resolve("config/herobrine-atmosphere.json")));
		assertFalse(Files.exists(DIR.resolve("herobrine-shared-ai")));
		assertTrue(Atmosphere.glitches);
	}

	// ---- rules

	@Test
	void glitchesSkipInactiveAndSmallButtons() {
		// 79 wide is too narrow for a glitch, while the 200-wide button fails only because it is
		// inactive.
		Button small = Button.builder(Component.literal("x"), b -> {}).bounds(0, 0, 79, 20).build();
		Button inactive = Button.builder(Component.literal("x"), b -> {}).bounds(0, 0, 200, 20).build();
		inactive.active = false;
		// Every time from 0 to 1390 in steps of 10 is tried, and no glitch pattern may appear at
		// any of them.
		for (long t = 0; t < 1400; t += 10) {
			assertNull(MenuGlitch.patternFor(small, t, 1, true));
			assertNull(MenuGlitch.patternFor(inactive, t, 1, true));
		}
	}

	@Test
	void reversalOfAnOddFormatPlaysTheOriginal() throws IOException {
		Identifier odd = eightBitTrack();
		var stream = CursedMusic.stream(new SoundBufferLibrary(), odd, false, new CursedMusic.Playback()).join();
		// join waits for the stream, whose 8-bit format comes through unchanged.
		assertEquals(8, stream.getFormat().getSampleSizeInBits());
	}

	@Test
	void blackoutCueIgnoredWithoutWorld() {
		title();
		// A cue on the title screen, with no world loaded, leaves sound unmuted.
		SoundBlackouts.trigger(MC, 200);
		assertFalse(SoundBlackouts.muted());
	}

	@Test
	void controlButtonsInactiveBeforeFirstSnapshot() {
		title();
		// Opened from the title screen, where no snapshot has arrived, so the Learning control
		// stays inactive.
		ClientBrainControls.open(MC.gui.screen());
		click("Controls");
		assertFalse(widget("Learning").active);
		run("esc");
	}

	@Test
	void worldStorageRefusesOpenUnlinkedOrPlainFolders(@TempDir Path dir) throws IOException {
		// The temporary folder has no level.dat yet.
		assertEquals("Not a regular Minecraft world", assertThrows(IllegalArgumentException.class, () -> WorldAiStorage.summary(dir)).getMessage());
		Files.createFile(dir.resolve("level.dat"));
		// herobrine-ai links to the parent folder, and a linked folder is refused even though
		// level.dat is present.
		Files.createSymbolicLink(dir.resolve("herobrine-ai"), dir.getParent());
		assertEquals("Linked AI/data paths are unsupported", assertThrows(IllegalArgumentException.class, () -> WorldAiStorage.summary(dir)).getMessage());
		// Opening the integrated world keeps saves/World in use, so reset refuses it.
		world();
		assertEquals("World is open; close it before changing AI data",
				assertThrows(IOException.class, () -> WorldAiStorage.reset(DIR.resolve("saves/World"))).getMessage());
	}
}
