/*
 * Holds the brain's switches and timings as an immutable record and reads and writes them through
 * a codec. Every missing field falls back to its default. The compact constructor clamps values
 * into range, so built and decoded settings obey the same limits. Abilities form a bitmask indexed
 * by ability ordinal.
 */
package com.rentevio.learning;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record BrainSettings(boolean learning, boolean encounters, boolean autoSpawn, boolean adaptive, int intensity,
		int cooldownSeconds, int warmupSeconds, int abilities, boolean dreamsEnabled) {
	/**
	 * Sets one low bit per Ability constant, so the mask grows whenever an ability is added.
	 */
	public static final int ALL_ABILITIES = (1 << EncounterPlan.Ability.values().length) - 1;
	/**
	 * Built through the eight-argument constructor, so dreams start enabled.
	 */
	public static final BrainSettings DEFAULT = new BrainSettings(true, true, true, true, 1, 180, 120, ALL_ABILITIES);
	/**
	 * ability_version always encodes as 1, so only data without that field decodes as 0 and can be
	 * widened. The intRange checks reject out-of-range stored values rather than clamping them.
	 */
	public static final Codec<BrainSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.BOOL.optionalFieldOf("learning", true).forGetter(BrainSettings::learning),
			Codec.BOOL.optionalFieldOf("encounters", true).forGetter(BrainSettings::encounters),
			Codec.BOOL.optionalFieldOf("auto_spawn", true).forGetter(BrainSettings::autoSpawn),
			Codec.BOOL.optionalFieldOf("adaptive_sequences", true).forGetter(BrainSettings::adaptive),
			Codec.intRange(1, 3).optionalFieldOf("intensity", 1).forGetter(BrainSettings::intensity),
			Codec.intRange(30, 1800).optionalFieldOf("cooldown_seconds", 180).forGetter(BrainSettings::cooldownSeconds),
			Codec.intRange(30, 1800).optionalFieldOf("warmup_seconds", 120).forGetter(BrainSettings::warmupSeconds),
			Codec.intRange(0, ALL_ABILITIES).optionalFieldOf("abilities", ALL_ABILITIES).forGetter(BrainSettings::abilities),
			Codec.INT.optionalFieldOf("ability_version", 0).forGetter(s -> 1),
			Codec.BOOL.optionalFieldOf("dreams_enabled", true).forGetter(BrainSettings::dreamsEnabled)).apply(i,
			// An unversioned mask with the nine older abilities all set is widened to every ability
			(learning, encounters, autoSpawn, adaptive, intensity, cooldownSeconds, warmupSeconds, abilities,
					abilityVersion, dreamsEnabled) -> new BrainSettings(learning, encounters, autoSpawn, adaptive, intensity,
					cooldownSeconds, warmupSeconds,
					abilityVersion == 0 && abilities == 0b1_1111_1111 ? ALL_ABILITIES : abilities, dreamsEnabled)));

	/**
	 * Keeps the older eight-field form working by turning dreams on.
	 */
	public BrainSettings(boolean learning, boolean encounters, boolean autoSpawn, boolean adaptive, int intensity,
			int cooldownSeconds, int warmupSeconds, int abilities) {
		this(learning, encounters, autoSpawn, adaptive, intensity, cooldownSeconds, warmupSeconds, abilities, true);
	}

	/**
	 * For example, intensity 5 becomes 3 and a cooldown of 10 becomes 30. Mask bits beyond the
	 * known abilities are dropped.
	 */
	public BrainSettings {
		intensity = Math.clamp(intensity, 1, 3);
		cooldownSeconds = Math.clamp(cooldownSeconds, 30, 1800);
		warmupSeconds = Math.clamp(warmupSeconds, 30, 1800);
		abilities &= ALL_ABILITIES;
	}

	public BrainSettings withDreams(boolean value) {
		return new BrainSettings(learning, encounters, autoSpawn, adaptive, intensity, cooldownSeconds,
				warmupSeconds, abilities, value);
	}

	/**
	 * Tests the bit at the ability's ordinal, so reordering Ability constants changes which stored
	 * bits map to which ability.
	 */
	public boolean allows(EncounterPlan.Ability ability) {
		return (abilities & (1 << ability.ordinal())) != 0;
	}
}
