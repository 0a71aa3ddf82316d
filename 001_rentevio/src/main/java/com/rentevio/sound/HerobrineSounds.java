/*
 * Registers five sound events under the herobrine namespace in the built-in sound event registry
 * when the class initializes. initialize() has an empty body, so calling it only triggers that
 * static registration.
 */
package com.rentevio.sound;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class HerobrineSounds {
	public static final SoundEvent WHISPER = register("whisper");
	public static final SoundEvent PRESENCE = register("presence");
	public static final SoundEvent KNOCK = register("knock");
	public static final SoundEvent FOOTSTEPS = register("footsteps");
	public static final SoundEvent VANISH = register("vanish");

	/**
	 * Each constant holds the event value returned by the registry.
	 */
	private static SoundEvent register(String path) {
		Identifier id = Identifier.fromNamespaceAndPath("herobrine", path);
		// Fixed hearing range of 48 blocks.
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createFixedRangeEvent(id, 48.0F));
	}

	public static void initialize() {
	}

	private HerobrineSounds() {
	}
}
