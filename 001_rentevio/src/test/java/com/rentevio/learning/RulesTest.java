/*
 * Checks the learning rules directly, without a running server: BrainSettings clamps values and
 * widens old ability masks, EncounterPlan turns an eight-slot prediction into ability steps,
 * WorldVariant eligibility follows a ParanoiaState.Profile, PlayerBrain learns only from
 * consecutive observations and refuses bad saves, profiles pace events, and the two snapshot
 * records refuse wrong array sizes. Each test builds its own objects, so no state is shared
 * between tests. Codec checks go through JsonOps on Gson trees, so a saved value can be edited as
 * JSON and parsed back.
 */
package com.rentevio.learning;

import static com.rentevio.learning.EncounterPlan.Ability.*;
import static com.rentevio.learning.WorldVariant.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.rentevio.network.BrainSnapshot;
import com.rentevio.network.DeveloperSnapshot;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Rules the server jobs rest on: settings, plans, variants, brains, paranoia profiles and the snapshot records. */
class RulesTest {
	static final int ALL = BrainSettings.ALL_ABILITIES;

	static BrainSettings settings(boolean adaptive, int intensity, EncounterPlan.Ability... allowed) {
		// Sets bit ordinal for each allowed ability, so no abilities gives mask 0 and values()
		// gives every bit; the first three flags are on, and cooldown and warmup are 30.
		return new BrainSettings(true, true, true, adaptive, intensity, 30, 30, Arrays.stream(allowed).mapToInt(a -> 1 << a.ordinal()).sum());
	}

	@Test
	void settingsAreClampedAndOldMasksWidened() {
		assertEquals((1 << 17) - 1, ALL);
		// Intensity 0 rises to 1, cooldown 5 rises to 30, warmup 5000 falls to 1800, and mask -1
		// is cut to ALL, which the first assert pins at seventeen bits.
		BrainSettings wild = new BrainSettings(true, true, true, true, 0, 5, 5000, -1);
		assertEquals(List.of(1, 30, 1800, ALL), List.of(wild.intensity(), wild.cooldownSeconds(), wild.warmupSeconds(), wild.abilities()));
		assertTrue(wild.dreamsEnabled());
		// Without ability_version, a mask of 511 counts as an older save and is widened to ALL;
		// with ability_version 1 it is kept.
		JsonObject saved = JsonParser.parseString("{\"abilities\":511}").getAsJsonObject();
		assertEquals(ALL, BrainSettings.CODEC.parse(JsonOps.INSTANCE, saved).getOrThrow().abilities());
		saved.addProperty("ability_version", 1);
		assertEquals(511, BrainSettings.CODEC.parse(JsonOps.INSTANCE, saved).getOrThrow().abilities());
		// The codec refuses intensity 4, where the constructor would clamp.
		assertTrue(BrainSettings.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"intensity\":4}")).isError());
	}

	@Test
	void plansFollowConfidentPredictions() {
		Random random = new Random(1);
		BrainSettings classic = settings(false, 1, EncounterPlan.Ability.values());
		// Seven slots throw; every plan below gets eight.
		assertThrows(IllegalArgumentException.class, () -> EncounterPlan.create(new double[7], 0, classic, random));
		double[] shelter = {0, 0, 0, 0, .9, 0, 0, 0}, combat = {.9, 0, 0, 0, 0, 0, 0, 0}, moving = {0, 0, 0, .9, 0, 0, 0, 0};
		assertEquals(List.of(KNOCK, WATCH), EncounterPlan.create(shelter, 60, classic, random).steps()); // .45 > .4
		assertEquals(List.of(WATCH, FOOTSTEPS), EncounterPlan.create(shelter, 40, classic, random).steps()); // .3
		assertEquals(List.of(WATCH, RELOCATE), EncounterPlan.create(combat, 120, classic, random).steps());
		assertEquals(List.of(STALK, FOOTSTEPS), EncounterPlan.create(moving, 120, classic, random).steps());
		assertEquals(List.of(SILHOUETTE), EncounterPlan.create(moving, 120, settings(false, 1, HOUSE_TRACE, SILHOUETTE), random).steps());
		assertEquals(List.of(), EncounterPlan.create(moving, 120, settings(false, 1), random).steps());
		// Adaptive plans at intensity 3 depend on the seed, so fifty seeds check only the bounds:
		// two to six steps, never the same ability twice in a row.
		for (int seed = 0; seed < 50; seed++) {
			List<EncounterPlan.Ability> steps = EncounterPlan.create(combat, 30, settings(true, 3, EncounterPlan.Ability.values()), new Random(seed)).steps();
			assertTrue(steps.size() >= 2 && steps.size() <= 6, steps::toString);
			for (int i = 1; i < steps.size(); i++) assertNotEquals(steps.get(i - 1), steps.get(i));
		}
		// With DOOR the only allowed ability, the plan drops below that two-step bound to one
		// step.
		assertEquals(List.of(DOOR), EncounterPlan.create(combat, 30, settings(true, 3, DOOR), random).steps());
	}

	static EnumSet<WorldVariant> eligible(ParanoiaState.Profile profile) {
		return Arrays.stream(WorldVariant.values()).filter(v -> v.eligible(profile)).collect(Collectors.toCollection(() -> EnumSet.noneOf(WorldVariant.class)));
	}

	@Test
	void variantsWaitForTheirBehaviourAndFitTheirAbilities() {
		ParanoiaState.Profile profile = new ParanoiaState.Profile();
		assertEquals(EnumSet.noneOf(WorldVariant.class), eligible(profile));
		profile.mineResponses = 3;
		profile.lastMine = -29;
		profile.nightSleeps = 2;
		profile.lookBacks = 5;
		assertEquals(EnumSet.of(FRONT_WATCH, SLEEP_DISTURB, CAVE_RESPONSE, REVERSE_WATER, STRANGE_DREAM, DANGEROUS_DREAM), eligible(profile));
		// Between the two sets, CAVE_RESPONSE goes and BED_SWAP and DARK_APPROACH arrive, after
		// lastMine moves from -29 to -30, mineResponses to 8 and sameBedSleeps to 3.
		profile.lastMine = -30;
		profile.mineResponses = 8;
		profile.sameBedSleeps = 3;
		assertEquals(EnumSet.of(BED_SWAP, FRONT_WATCH, DARK_APPROACH, SLEEP_DISTURB, REVERSE_WATER, STRANGE_DREAM, DANGEROUS_DREAM), eligible(profile));
		assertFalse(eligible(null).contains(BED_SWAP));
		assertTrue(BehaviorEvents.fits(REVERSE_WATER, PLACE_SOUND) && BehaviorEvents.fits(ROOFTOP, AMBUSH) && BehaviorEvents.fits(CAVE_REPLICA, HOUSE_TRACE));
		assertFalse(BehaviorEvents.fits(ROOFTOP, HOUSE_TRACE) || BehaviorEvents.fits(BED_SWAP, KNOCK) || BehaviorEvents.fits(TUNNEL_BLOCK, DOOR));
	}

	@Test
	void brainLearnsFromConsecutiveObservationsAndRefusesBadSaves() {
		PlayerBrain brain = new PlayerBrain(1);
		double[] features = new double[24];
		features[4] = 1;
		assertEquals(0, PlayerBrain.targets(features)[6]); // the seventh target is 1 - health
		// The first observation has nothing before it, so samples stays 0 until the second.
		brain.observe(features, true);
		assertEquals(0, brain.samples());
		brain.observe(features, true);
		assertEquals(1, brain.samples());
		brain.observe(features, false);
		brain.observe(features, true); // nothing to learn across the offline gap
		assertEquals(1, brain.samples());
		JsonObject saved = PlayerBrain.CODEC.encodeStart(JsonOps.INSTANCE, brain).getOrThrow().getAsJsonObject();
		assertEquals(brain.weights(), PlayerBrain.CODEC.parse(JsonOps.INSTANCE, saved).getOrThrow().weights());
		// Each bad field goes into a fresh deep copy, so only one rule is broken at a time.
		for (String[] bad : new String[][]{{"samples", "-1"}, {"error", "1.5"}}) {
			JsonObject copy = saved.deepCopy();
			copy.add(bad[0], JsonParser.parseString(bad[1]));
			assertTrue(PlayerBrain.CODEC.parse(JsonOps.INSTANCE, copy).isError(), bad[0]);
		}
		saved.getAsJsonArray("weights_v1").set(0, JsonParser.parseString("25"));
		assertTrue(PlayerBrain.CODEC.parse(JsonOps.INSTANCE, saved).isError());
		// externalMetrics clamps instead of refusing: -5 samples become 0 and error 2 becomes 1.
		brain.externalMetrics(-5, 2);
		assertEquals(0, brain.samples());
		assertEquals(1, brain.error());
	}

	@Test
	void paranoiaProfilesPaceEventsAndBadOnesAreDropped() {
		ParanoiaState.Profile profile = new ParanoiaState.Profile();
		assertTrue(profile.ready(180));
		profile.fear = .5; // a cooldown of 180 stretches to 270
		assertFalse(profile.ready(180));
		profile.seconds = 90;
		assertTrue(profile.ready(180));
		profile.fear = .85;
		assertFalse(profile.ready(30));
		profile.exposures = 20;
		assertTrue(profile.resistsGaze());
		UUID good = UUID.randomUUID(), bad = UUID.randomUUID();
		// A dreamActive of 1 reads as true, and the entry whose fear is NaN is left out when
		// written back.
		ParanoiaState read = ParanoiaState.read("{\"" + good + "\":{\"fear\":0.5,\"dreamActive\":1},\"" + bad + "\":{\"fear\":NaN}}");
		assertTrue(read.profile(good).dreamActive);
		JsonElement written = JsonParser.parseString(read.write());
		assertFalse(written.getAsJsonObject().has(bad.toString()));
		// After MAX_PLAYERS more new UUIDs, profile returns null for yet another new one but still
		// returns a known player.
		for (int i = 0; i < ParanoiaState.MAX_PLAYERS; i++) read.profile(UUID.randomUUID());
		assertNull(read.profile(UUID.randomUUID()));
		assertNotNull(read.profile(good));
	}

	@Test
	void snapshotsKeepTheirSizes() {
		BrainSettings settings = BrainSettings.DEFAULT;
		assertThrows(IllegalArgumentException.class, () -> new BrainSnapshot(settings, false, false, 0, 0, 0, "", "", "", new float[7]));
		assertThrows(IllegalArgumentException.class, () -> new DeveloperSnapshot(UUID.randomUUID(), false, false, new float[1463], new float[115], 0, "", 0, 0, 0, 0));
	}
}
