package com.rentevio;

import static org.junit.jupiter.api.Assertions.fail;

import com.rentevio.ai.runtime.EngineSettings;
import com.rentevio.learning.BrainSettings;
import com.rentevio.learning.EncounterPlan;
import com.rentevio.learning.LearningDirector;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.ModLoading;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** Starts the mod as the server launcher does, on a stand-in server in dir/world, and reaches states. */
public final class Stand {
	private Stand() {}

	public static MinecraftServer server(Path dir) {
		ModLoading.start(EnvType.SERVER, dir);
		MinecraftServer server = new MinecraftServer(dir.resolve("world"), 1L);
		server.start();
		return server;
	}

	/** The same with a small world learner (herobrine-ai.json), for jobs that need it only running. */
	public static MinecraftServer small(Path dir) {
		try {
			new EngineSettings("cpu", "small", true, true).write(dir.resolve("world"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return server(dir);
	}

	/** Ticks until done holds, which may wait on other threads (the learner, a region scan); 10 s at most. */
	public static void until(MinecraftServer server, BooleanSupplier done) {
		for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean(); server.tickServer())
			if (System.nanoTime() > end) fail("state not reached");
	}

	public static long sounds(Level level, String id) {
		return level.sounds.stream().filter(s -> s.sound().toString().equals(id)).count();
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) {
		try { return (T) field(owner, name).get(owner); } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
	}

	public static void set(Object owner, String name, Object value) {
		try { field(owner, name).set(owner, value); } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
	}

	private static Field field(Object owner, String name) throws NoSuchFieldException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** The director's dice land on roll every time, so its random choices are fixed. */
	public static void dice(LearningDirector director, double roll) {
		set(director, "random", new Random() {
			@Override public double nextDouble() { return roll; }
			@Override public int nextInt(int bound) { return 0; }
		});
	}

	/** Learning, encounters and auto-spawn on, shortest cooldown and warm-up, only these abilities. */
	public static BrainSettings only(EncounterPlan.Ability... abilities) {
		int mask = 0;
		for (EncounterPlan.Ability ability : abilities) mask |= 1 << ability.ordinal();
		return new BrainSettings(true, true, true, true, 1, 30, 30, mask);
	}

	/** Counts the player's warm-up as done. */
	public static void warm(LearningDirector director, ServerPlayer player) {
		Stand.<Map<UUID, Long>>get(director, "activeTicks").put(player.getUUID(), 100_000L);
	}
}
