package com.rentevio;

import static org.junit.jupiter.api.Assertions.fail;

import com.rentevio.learning.LearningDirector;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Random;
import java.util.function.BooleanSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.ModLoading;
import net.minecraft.server.MinecraftServer;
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

	/** Ticks until done holds, leaving the learner's thread time to answer (10 s at most). */
	public static void until(MinecraftServer server, BooleanSupplier done) {
		for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean(); server.tickServer()) {
			if (System.nanoTime() > end) fail("state not reached");
			try { Thread.sleep(1); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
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
}
