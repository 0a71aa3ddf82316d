/*
 * Runs one observer and encounter director per server. Fabric callbacks registered in initialize
 * write attacks, block breaks and damage into per-player ObservationTracker sessions. Each
 * unpaused tick samples one player in rotation into a PlayerBrain or the WorldLearner. The same
 * tick either advances the running encounter or searches for an eligible player to start one. At
 * most one encounter runs at a time: a short ambient event driven by advanceAmbient, or a
 * multi-step plan driven by advance. Both report a chosen action to the learner with decide, send
 * a reward with feedback, and end in stop, which hides the actor and sets the cooldown.
 */
package com.rentevio.learning;

import com.rentevio.ai.runtime.WorldLearner;
import com.rentevio.entity.HerobrineEntity;
import com.rentevio.network.AtmosphereCue;
import com.rentevio.world.HerobrineWorldState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PositionMoveRotation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class LearningDirector {

    /**
     * Holds one director per server, keyed by object identity. get creates it lazily and
     * SERVER_STOPPED removes it, so a later server starts with fresh state.
     */
    private static final Map<MinecraftServer, LearningDirector> INSTANCES = new IdentityHashMap<>();
    private final MinecraftServer server; private final ObservationTracker observations = new ObservationTracker();
    private final Random random = new Random();
    /**
     * Each map stores the tick of a player's last accepted request. allowRequest uses them as two
     * independent rate limits, one for normal requests and one for diagnostic requests.
     */
    private final Map<UUID, Long> requests = new HashMap<>(); private final Map<UUID, Long> diagnosticRequests = new HashMap<>();
    /**
     * pausedPlayers are players excluded from observation and encounters. activeTicks counts ticks
     * in which a player was both eligible and observed, and it feeds the warm-up gate before a
     * first encounter.
     */
    private final Set<UUID> pausedPlayers = new HashSet<>(); private final Map<UUID, Long> activeTicks = new HashMap<>();
    /**
     * tick counts only unpaused server ticks. nextEncounter is the earliest tick for a new
     * encounter search. cursor rotates through the player list. phase indexes plan steps and is -1
     * during the opening appearance. phaseTicks counts down the current step.
     */
    private long tick; private long nextEncounter; private int cursor; private int phase; private int phaseTicks;
    /**
     * target is the UUID of the player the running encounter is aimed at, and actor is the entity
     * it shows, if any. plan is non-null exactly while an ambient event or a full encounter runs.
     * status is the text that status() reports.
     */
    private UUID target; private HerobrineEntity actor; private EncounterPlan plan; private String status = "Observing players";
    /**
     * The learner is built at most once, guarded by checkedEngine. If loading its settings throws,
     * it stays null, and sampling and prediction fall back to PlayerBrain.
     */
    private WorldLearner learner; private boolean checkedEngine;
    public ParanoiaState paranoia() { return ParanoiaState.get(server); }
    /**
     * Records an opened container in paranoia memory with the flag true; broken blocks use false.
     * Nothing is recorded for spectators, paused players, or when learning is off.
     */
    public void containerUsed(ServerPlayer player, BlockPos pos) {
        if (!observing(player) || !state().settings().learning() || player.isSpectator()) return;
        paranoia().remember(player, pos, true);
    }
    /**
     * wasGloballyPaused detects the first tick of a server pause. gazeResistant stops a silhouette
     * from vanishing when looked at. phaseHealth is the player's health when the current action
     * started; a lower health at reward time turns the reward into -1.
     */
    private boolean wasGloballyPaused, gazeResistant; private double phaseHealth;
    /**
     * Index in 0..35. Dividing by 3 gives the anchor mode 0..11 for anchor, and the remainder 0..2
     * picks the near, middle or far distance band in the sound, silhouette and safe-position
     * searches.
     */
    private int selectedLocation;
    /**
     * actionOrigin is the world point the current action centres on. pendingReveal, revealTicks
     * and revealCanMove carry a teleported entity through its hidden delay until finishReveal
     * shows it.
     */
    private Vec3 actionOrigin; private EncounterPlan.Ability activeAbility; private WorldVariant activeVariant; private boolean ambient, noticed; private HerobrineEntity pendingReveal; private int revealTicks; private boolean revealCanMove;
    /**
     * initialDistance is the player's distance to actionOrigin when an ambient event starts.
     * Closing that distance by more than 3 blocks counts the event as noticed.
     */
    private int ambientElapsed; private int gazeTicks; private String ambientDimension = ""; private double initialDistance;
    /**
     * Records whether the current action actually took place in the world. rewardPhase turns it
     * into the reward: failure gives -0.25.
     */
    private boolean phaseSucceeded;

    private LearningDirector(MinecraftServer server) { this.server = server; }
    /**
     * Returns the existing director or creates one; the constructor only stores the server, so
     * nothing is loaded until the first tick.
     */
    public static LearningDirector get(MinecraftServer server) { return INSTANCES.computeIfAbsent(server, LearningDirector::new); }

    /**
     * Registers the global Fabric callbacks. Each callback finds its director through the acting
     * player's server, so one registration serves every server instance.
     */
    public static void initialize() {
        ServerTickEvents.END_SERVER_TICK.register(server -> get(server).tick());
        // Closes the learner while the server is still stopping, before SERVER_STOPPED drops the
        // instance from the map.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> { LearningDirector d = INSTANCES.get(server); if (d != null && d.learner != null) d.learner.close(); });
        ServerLifecycleEvents.SERVER_STOPPED.register(INSTANCES::remove);

        // Records an attack by any non-spectator server player. A melee hit on a Herobrine is
        // cancelled with FAIL and handed to reactToThreat instead; every other target passes
        // through unchanged.
        AttackEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
            if (player instanceof ServerPlayer sp && !player.isSpectator()) {
                LearningDirector d = get(sp.level().getServer());
                d.attack(sp);
                if (entity instanceof HerobrineEntity h) { d.reactToThreat(sp, h); return InteractionResult.FAIL; }
            }
            return InteractionResult.PASS;
        });
        // Block breaks arrive here after they happen and are recorded with placed set to false, so
        // they add to the break counter and the event queue.
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> { if (player instanceof ServerPlayer sp) get(sp.level().getServer()).blockAction(sp, false, pos, state); });
        // Damage of zero or less is ignored. A player as source counts as an attack, for example
        // an arrow. A Herobrine hurt by a player reacts as if struck. A damaged observed player
        // gets the current tick stored as the session's damaged time.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, base, taken, blocked) -> {
            if (taken <= 0.0F) return;
            if (source.getEntity() instanceof ServerPlayer sp) get(sp.level().getServer()).attack(sp);
            if (entity instanceof HerobrineEntity h && source.getEntity() instanceof ServerPlayer sp) get(sp.level().getServer()).reactToThreat(sp, h);
            if (entity instanceof ServerPlayer victim) { LearningDirector d = get(victim.level().getServer()); if (d.observing(victim)) d.observations.session(victim.getUUID(), d.tick).damaged = d.tick; }
        });
    }

    /**
     * Observation as a whole runs when either learning or encounters is enabled.
     */
    private boolean observing() {
        var settings = state().settings();
        return settings.learning() || settings.encounters();
    }
    /**
     * Per player, observation also needs an unpaused server and a player who has not opted out
     * with pausePlayer.
     */
    private boolean observing(ServerPlayer player) {
        return observing() && !server.isPaused() && !pausedPlayers.contains(player.getUUID());
    }

    private void attack(ServerPlayer player) { if (observing(player)) observations.session(player.getUUID(), tick).attack = tick; }
    /**
     * Both counters saturate at 3. For example, a fifth placement in one session still leaves
     * placed at 3.
     */
    public void blockAction(ServerPlayer player, boolean placed) {
        if (!observing(player) || player.isSpectator()) return;
        ObservationTracker.Session session = observations.session(player.getUUID(), tick);
        if (placed) session.placed = Math.min(3, session.placed + 1); else session.broken = Math.min(3, session.broken + 1);
    }
    /**
     * Updates the capped counters through the two-argument overload, then stores a detailed JSON
     * event tagged with kind and tick. When learning is on, it also updates paranoia memory.
     */
    public void blockAction(ServerPlayer player, boolean placed, BlockPos pos, BlockState block) {
        blockAction(player, placed);
        if (!observing(player) || player.isSpectator()) return;
        ObservationTracker.Session session = observations.session(player.getUUID(), tick);
        var event = RichObservation.block(player, pos, block);
        event.addProperty("kind", placed ? "place" : "break"); event.addProperty("tick", tick);
        // Bounded queue: at 64 events the oldest is dropped and eventsDropped is incremented, so
        // each session holds a fixed maximum of events.
        if (session.events.size() >= 64) { session.events.removeFirst(); session.eventsDropped++; }
        session.events.addLast(event);
        if (state().settings().learning()) paranoia().blockAction(player, pos, block, placed);
        // Stores the last placed or broken position as an immutable copy for anchor modes 3 and 4.
        // Broken spots also go into paranoia memory with the flag false.
        if (placed) session.lastPlaced = pos.immutable(); else { session.lastBroken = pos.immutable(); if (state().settings().learning()) paranoia().remember(player, pos, false); }
    }

    private void tick() {
        // On the first paused tick, the observation sequence of every online player is broken, so
        // samples never join across the pause. tick does not advance while paused.
        if (server.isPaused()) {
            if (!wasGloballyPaused) for (ServerPlayer player : server.getPlayerList().getPlayers()) breakObservation(player.getUUID());
            wasGloballyPaused = true; return;
        }
        wasGloballyPaused = false;
        // The engine is loaded on the first unpaused tick, and only once. On failure the exception
        // message is kept in status and the learner stays null.
        if (!checkedEngine) {
            checkedEngine = true;
            java.nio.file.Path path = server.getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT);
            try { learner = new WorldLearner(server, com.rentevio.ai.runtime.EngineSettings.loadAndMigrate(path, com.rentevio.ai.runtime.EngineSettings.CLIENT_DEFAULT)); }
            catch (Exception exception) { status = "AI configuration error: " + exception.getMessage(); }
        }
        // finishReveal and applyGlow run before any new action each tick, so a pending reveal
        // counts down and the glow tag follows visibility.
        tick++; finishReveal(); applyGlow();
        HerobrineWorldState.get(server).track(server);
        List<ServerPlayer> players = server.getPlayerList().getPlayers(); BrainSettings settings = state().settings();
        // Warm-up time only grows while the player is eligible. For example, time in creative
        // mode, asleep, or at a quarter of max health or below is not counted.
        for (ServerPlayer player : players) if (observing(player) && eligible(player)) activeTicks.merge(player.getUUID(), 1L, Long::sum);
        for (ServerPlayer player : players) if (player.isAlive() && !player.isSpectator() && observing(player)) observations.motion(player, tick);
        // Paranoia profiles are updated once per second, every 20 ticks, for each living,
        // non-spectating, observed player.
        if (tick % 20 == 0) for (ServerPlayer player : players) if (player.isAlive() && !player.isSpectator() && observing(player))
            paranoia().observe(player, observations.find(player.getUUID()), settings.learning());
        // Every 100 ticks, all per-player maps and sessions are trimmed to the players still
        // connected.
        if (tick % 100 == 0) {
            Set<UUID> connected = players.stream().map(Entity::getUUID).collect(Collectors.toSet());
            observations.prune(connected); requests.keySet().retainAll(connected); diagnosticRequests.keySet().retainAll(connected); pausedPlayers.retainAll(connected); activeTicks.keySet().retainAll(connected);
        }
        // Each tick considers a single player in rotation, so with three players a given player is
        // checked every third tick. A sample is taken only when at least 20 ticks have passed
        // since that session's last sample.
        if (!players.isEmpty() && observing()) {
            ServerPlayer player = players.get(Math.floorMod(cursor++, players.size()));
            if (player.isAlive() && !player.isSpectator() && observing(player)) {
                ObservationTracker.Session session = observations.session(player.getUUID(), tick);
                if (tick - session.lastSample >= 20) {
                    // With learning on, the brain is created and stored. With learning off, an
                    // existing brain is only read, and a missing one is replaced by a throwaway
                    // brain seeded from the UUID's low bits that is never saved.
                    PlayerBrain brain = settings.learning() ? state().getOrCreate(player.getUUID()) : state().find(player.getUUID());
                    if (brain == null && !settings.learning()) brain = new PlayerBrain(player.getUUID().getLeastSignificantBits());
                    if (brain != null) {
                        double[] features = observations.sample(player, brain, tick, settings.learning()); session.details.add("paranoia", paranoia().details(player));
                        // The learner, when present, replaces brain.observe. It receives the same
                        // features plus the dimension id and the learning flag.
                        if (learner == null) brain.observe(features, settings.learning()); else learner.sample(player.getUUID(), features, tick, player.level().dimension().identifier().toString(), settings.learning(), brain);
                        if (settings.learning()) state().setDirty();
                    }
                }
            }
        }
        // With encounters off or no ability bits set, stop runs on every such tick. Each call
        // resets the encounter state and pushes nextEncounter forward.
        if (!settings.encounters() || settings.abilities() == 0) { stop("Encounters paused"); return; }
        // While any encounter is active, advancing it uses up the rest of the tick; no other
        // encounter is started.
        if (plan != null) { advance(settings); return; }
        // Once per second, checks for a cave response. It needs a player with at least 3 mining
        // responses, a last mine 6 to 20 seconds ago, and no cave event in the last 180 seconds.
        if (tick % 20 == 0 && settings.allows(EncounterPlan.Ability.MINING_SOUND)) {
            for (ServerPlayer player : players) {
                if (!eligible(player) || !observing(player)) continue;
                ParanoiaState.Profile memory = paranoia().profile(player.getUUID());
                if (memory != null && memory.mineResponses >= 3 && memory.seconds - memory.lastMine >= 6 && memory.seconds - memory.lastMine <= 20 && memory.seconds - memory.lastCaveEvent >= 180) {
                    var brain = learner == null ? null : learner.snapshot(player.getUUID());
                    // Uses the learner's score for CAVE_RESPONSE, or 0.05 without one. With the
                    // default, the chance below is 0.25 + 0.05 = 30%.
                    double likelihood = brain != null && brain.has("variants") ? brain.getAsJsonArray("variants").get(WorldVariant.CAVE_RESPONSE.ordinal()).getAsDouble() : .05;
                    // A started cave event stamps lastCaveEvent and returns at once. beginAmbient
                    // has already set plan, so following ticks go to advance.
                    if (random.nextDouble() < .25 + likelihood && beginAmbient(player, EncounterPlan.Ability.MINING_SOUND, WorldVariant.CAVE_RESPONSE)) { memory.lastCaveEvent = memory.seconds; paranoia().setDirty(); return; }
                }
            }
        }
        HerobrineEntity resident = HerobrineWorldState.get(server).resident();
        // A visible resident within 4 blocks (squared distance 16) of an observed player in its
        // level is hidden through reactToThreat. Only the first such player is handled, and the
        // cooldown is extended.
        if (resident != null && !resident.isInvisible()) for (ServerPlayer player : players) if (!player.isSpectator() && observing(player) && player.level() == resident.level() && resident.distanceToSqr(player) < 16) {
            reactToThreat(player, resident); nextEncounter = Math.max(nextEncounter, tick + settings.cooldownSeconds() * 20L); break;
        }
        // Encounter searches run only once per second.
        if (tick % 20 != 0) return;
        // Rounds the remaining time up to whole seconds. For example, 25 ticks left gives (25 +
        // 19) / 20 = 2s.
        if (tick < nextEncounter) { status = "Next encounter check in " + ((nextEncounter - tick + 19) / 20) + "s"; return; }
        status = "Waiting for an eligible survival player";
        for (int i = 0; i < players.size(); i++) {
            // Starts the scan at the shared cursor, so players are tried in rotating order.
            // Players without a session yet are skipped.
            ServerPlayer player = players.get(Math.floorMod(cursor + i, players.size())); ObservationTracker.Session session = observations.find(player.getUUID());
            if (pausedPlayers.contains(player.getUUID()) || !eligible(player) || session == null) continue;
            // warmupSeconds is turned into ticks. For example, a 300 s warm-up needs 6000 ticks;
            // at 5400 active ticks the status shows (600 + 19) / 20 = 30s remaining.
            long required = settings.warmupSeconds() * 20L; long active = activeTicks.getOrDefault(player.getUUID(), 0L);
            if (active < required) { status = "Appearance warm-up: " + ((required - active + 19) / 20) + "s of active survival play"; continue; }
            ParanoiaState.Profile pacing = paranoia().profile(player.getUUID()); if (pacing != null && !pacing.ready(settings.cooldownSeconds())) { status = "Paranoia director: allowing tension to settle"; continue; }
            // The first player for whom begin succeeds receives the encounter, and the scan stops.
            if (begin(player, false)) break;
        }
        // If nothing started, the next search waits 5 seconds, or 100 ticks.
        if (plan == null) nextEncounter = tick + 5L * 20L;
    }
    private static boolean eligible(ServerPlayer player) {
        // A player is eligible when alive, not spectating, not in creative, awake, outside the
        // dream dimension, and above a quarter of max health. For example, with 20 max health,
        // more than 5 is needed.
        return player.isAlive() && !player.isSpectator() && !player.isCreative() && !player.isSleeping() && !player.level().dimension().equals(DreamDirector.DREAM) && player.getHealth() > player.getMaxHealth() * .25D;
    }

    /**
     * Draws an opening ability with probability proportional to abilityWeight among the available
     * abilities. It returns the fallback when adaptation is off or when no ability is available.
     */
    private EncounterPlan.Ability chooseOpening(ServerPlayer player, BrainSettings settings, EncounterPlan.Ability fallback) {
        if (!settings.adaptive()) return fallback;
        double sum = 0;
        for (EncounterPlan.Ability ability : EncounterPlan.Ability.values()) if (available(player, settings, ability)) sum += abilityWeight(player, ability);
        double draw = random.nextDouble() * sum;
        // Subtracts each weight from the draw and returns the first ability that brings it to zero
        // or below. If every weight were zero, the first available ability would win.
        for (EncounterPlan.Ability ability : EncounterPlan.Ability.values()) if (available(player, settings, ability) && (draw -= abilityWeight(player, ability)) <= 0) return ability;
        return fallback;
    }
    /**
     * A hand-set weight from the paranoia profile; a missing profile gives a neutral 1.0.
     * Silhouettes weigh 2.0 before any sighting and 0.25 after, plus 1.5 for cautious habits such
     * as 5 or more look-backs or 12 or more torches placed.
     */
    private double abilityWeight(ServerPlayer player, EncounterPlan.Ability ability) {
        ParanoiaState.Profile profile = paranoia().profile(player.getUUID()); if (profile == null) return 1.0;
        if (ability == EncounterPlan.Ability.SILHOUETTE) return (profile.sightings > 0 ? .25 : 2.0) + (profile.lookBacks >= 5 || profile.caveHiding >= 30 || profile.torchPlaces >= 12 || profile.boatSeconds >= 25 ? 1.5 : 0.0);
        if (ability.trace()) return .3 + profile.familiarity + profile.safety * .3 + (profile.abandonedDays >= 14 || profile.imitationStage >= 2 ? 1 : 0);
        // For example, depth 16 with a mine 10 seconds ago gives 0.6 + 0.5 + 2 = 3.1. Depth adds
        // at most 1, reached at 32.
        if (ability == EncounterPlan.Ability.MINING_SOUND) return .6 + Math.min(1, profile.depth / 32.0) + (profile.seconds - profile.lastMine < 30 ? 2 : 0);
        if (ability.ambient() || ability == EncounterPlan.Ability.FOOTSTEPS) return .7 + profile.familiarity;
        // Relocation weighs 2.0 for players with 8 or more tall walls. Otherwise it falls to the
        // fear rule below, which never goes under 0.15.
        if (ability == EncounterPlan.Ability.RELOCATE && profile.tallWalls >= 8) return 2.0;
        return Math.max(.15, 1.0 - profile.fear);
    }

    /**
     * Returns null, meaning no variant, when there is no profile, adaptation is off, nothing fits,
     * or a 25% roll skips variants. Otherwise it draws among the fitting variants by learner
     * score.
     */
    public WorldVariant chooseVariant(ServerPlayer player, EncounterPlan.Ability ability) {
        ParanoiaState.Profile profile = paranoia().profile(player.getUUID());
        if (profile == null || !state().settings().adaptive()) return null;
        var brain = learner == null ? null : learner.snapshot(player.getUUID());
        double sum = 0; java.util.ArrayList<WorldVariant> options = new java.util.ArrayList<>(); java.util.ArrayList<Double> weights = new java.util.ArrayList<>();
        for (WorldVariant variant : WorldVariant.values()) {
            if (!BehaviorEvents.fits(variant, ability) || !variant.eligible(profile)) continue;
            // Learner scores are read by variant ordinal from the snapshot's variants array.
            // Without a snapshot, every variant scores 0.05.
            double score = brain != null && brain.has("variants") ? brain.getAsJsonArray("variants").get(variant.ordinal()).getAsDouble() : .05;
            // The 0.01 floor keeps zero-scored variants drawable. Abandoned-base and cave-entrance
            // variants get 1.5 times the weight; for example, a score of 0.05 gives 0.09 instead
            // of 0.06.
            double weight = (.01 + score) * (variant == WorldVariant.ABANDONED_BASE || variant == WorldVariant.CAVE_ENTRANCE ? 1.5 : 1.0);
            options.add(variant); weights.add(weight); sum += weight;
        }
        if (options.isEmpty()) return null;
        if (random.nextDouble() < .25) return null;
        double selected = random.nextDouble() * sum;
        for (int i = 0; i < options.size(); i++) if ((selected -= weights.get(i)) <= 0) return options.get(i);
        // Catches a draw left above zero by floating-point rounding.
        return options.getLast();
    }

    private boolean beginAmbient(ServerPlayer player, EncounterPlan.Ability ability) { return beginAmbient(player, ability, null); }
    /**
     * Starts a single ambient event: a silhouette, a trace, or a sound. It sets actionOrigin, the
     * variant and the reward baseline, tells the learner the choice, performs the action, and on
     * success installs a one-step "Paranoia" plan and the cooldown.
     */
    private boolean beginAmbient(ServerPlayer player, EncounterPlan.Ability ability, WorldVariant requestedVariant) {
        if (!available(player, state().settings(), ability)) return false;
        HerobrineWorldState worldState = HerobrineWorldState.get(server); HerobrineEntity resident = worldState.resident();
        // Without a loaded resident, a new entity is made only when no Herobrine identity is
        // recorded and auto-spawn is on. A recorded identity reports the world state's recovery
        // status instead.
        if (resident == null && (worldState.identity().isPresent() || !state().settings().autoSpawn())) { status = worldState.identity().isPresent() ? worldState.recoveryStatus() : "Automatic first appearance is disabled"; return false; }
        if (resident != null && resident.level() != player.level()) { status = "Herobrine is in another dimension"; return false; }
        // Anchor mode is selectedLocation / 3. When that anchor is missing, out of range or
        // unloaded, the event centres on the player.
        selectedLocation = chooseLocation(player); actionOrigin = anchor(player, selectedLocation / 3); if (actionOrigin == null) actionOrigin = player.position();
        activeAbility = ability; activeVariant = requestedVariant == null ? chooseVariant(player, ability) : requestedVariant;
        phaseHealth = player.getHealth(); phaseSucceeded = false; noticed = false; ambientElapsed = 0; gazeTicks = 0;
        // The learner gets the ability ordinal, the location index and the variant ordinal (-1 for
        // none) before the event acts. A later feedback call closes the decision.
        if (learner != null && state().settings().learning()) learner.decide(player.getUUID(), ability.ordinal(), selectedLocation, activeVariant == null ? -1 : activeVariant.ordinal());
        if (ability == EncounterPlan.Ability.SILHOUETTE) {
            // An existing resident is teleported hidden and revealed later. A new entity is placed
            // directly and made visible.
            boolean reveal = resident != null; if (resident == null) resident = new HerobrineEntity(com.rentevio.entity.HerobrineEntities.HEROBRINE, player.level());
            Vec3 sightingTarget = activeVariant == null ? null : BehaviorEvents.sighting(player, resident, activeVariant);
            Vec3 target = sightingTarget != null ? sightingTarget : silhouettePosition(player, resident);
            if (target != null) {
                if (reveal) moveThenReveal(resident, target, activeVariant == WorldVariant.DARK_APPROACH);
                else { resident.snapTo(target.x, target.y, target.z, 0, 0); resident.setInvisible(false); }
                resident.silhouette(true); resident.setNoAi(true);
                // A recorded identity means the resident is already in the world. Otherwise
                // addFreshEntity must accept the new entity, or phaseSucceeded stays false.
                if ((worldState.identity().isPresent() || player.level().addFreshEntity(resident))) {
                    actor = resident; actionOrigin = target; phaseSucceeded = true;
                    // A newly spawned dark-approach figure gets its AI back at once, so it can
                    // path toward the player. A revealed resident regains AI through
                    // moveThenReveal once the reveal finishes.
                    if (activeVariant == WorldVariant.DARK_APPROACH && !reveal) resident.setNoAi(false);
                    ParanoiaState.Profile p = paranoia().profile(player.getUUID());
                    gazeResistant = p != null && p.resistsGaze();
                }
            }
        } else if (ability.trace()) {
            // Abandoned-base and replica variants build through BehaviorEvents; every other case
            // leaves a player trace near actionOrigin.
            BlockPos site = activeVariant == WorldVariant.ABANDONED_BASE ? BehaviorEvents.abandoned(player)
                : activeVariant == WorldVariant.IMITATE_BASE || activeVariant == WorldVariant.CAVE_REPLICA
                ? BehaviorEvents.replica(player, BlockPos.containing(actionOrigin), activeVariant == WorldVariant.CAVE_REPLICA)
                : PlayerTraces.create(player, BlockPos.containing(actionOrigin), ability, paranoia());
            // A built site moves actionOrigin to its centre. Plain traces without a variant also
            // advance the imitation stage, capped at 4.
            phaseSucceeded = site != null; if (site != null) { actionOrigin = Vec3.atCenterOf(site); ParanoiaState.Profile p = paranoia().profile(player.getUUID()); if (p != null && activeVariant == null) p.imitationStage = Math.min(4, p.imitationStage + 1); }
        } else {
            // A variant sound may find no site, which fails the event; a plain sound below always
            // counts as done.
            actionOrigin = soundPosition(player); if (activeVariant != null) { Vec3 adapted = BehaviorEvents.sound(player, activeVariant, actionOrigin); phaseSucceeded = adapted != null; if (adapted != null) actionOrigin = adapted; }
            if (activeVariant == null) sound(player, actionOrigin, switch (ability) {
                case MINING_SOUND -> SoundEvents.STONE_BREAK; case DOOR_SOUND -> SoundEvents.WOODEN_DOOR_OPEN;
                case PLACE_SOUND -> SoundEvents.STONE_PLACE; default -> com.rentevio.sound.HerobrineSounds.FOOTSTEPS;
            }, .65F); if (activeVariant == null) phaseSucceeded = true;
        }
        // Failure sends a -0.25 final reward and returns false. Nothing is scheduled, so the
        // caller may try again.
        if (!phaseSucceeded) { if (learner != null && state().settings().learning()) learner.feedback(player.getUUID(), -.25, true); activeAbility = null; status = "AI event postponed: no safe loaded site"; return false; }
        ambient = true; ambientDimension = player.level().dimension().identifier().toString(); target = player.getUUID(); plan = new EncounterPlan("Paranoia", List.of(ability));
        // Duration is 100, 200 or 300 ticks by distance band. For example, selectedLocation 7
        // gives 7 % 3 = 1, so 200 ticks.
        phaseTicks = 100 + (selectedLocation % 3) * 100; initialDistance = player.position().distanceTo(actionOrigin);
        paranoia().event(player, ability == EncounterPlan.Ability.SILHOUETTE, ability.trace());
        // Sets the status from the variant name or the ability name, and sets the cooldown as soon
        // as the event starts.
        status = "AI / " + (activeVariant == null ? ability.name().toLowerCase(Locale.ROOT) : activeVariant.name().toLowerCase(Locale.ROOT)) + (gazeResistant && ability == EncounterPlan.Ability.SILHOUETTE ? " / holding your gaze" : ""); nextEncounter = tick + state().settings().cooldownSeconds() * 20L; return true;
    }
    /**
     * Runs one tick of an ambient event. It ends the event if its conditions break, tracks whether
     * the player noticed, repeats timed sounds, steers a dark-approach figure, and rewards the
     * learner when the figure vanishes or the time runs out.
     */
    private void advanceAmbient() {
        ServerPlayer player = server.getPlayerList().getPlayer(target);
        // Ends without learner feedback if the player is gone, dead, spectating, asleep, in
        // another dimension or paused, or if the actor was removed or changed level.
        if (player == null || !player.isAlive() || player.isSpectator() || player.isSleeping() || !player.level().dimension().identifier().toString().equals(ambientDimension) || pausedPlayers.contains(target) || (actor != null && (actor.isRemoved() || actor.level() != player.level()))) { stop("Ambient encounter ended"); return; }
        // With an actor, seen requires directGaze. Otherwise it means facing within about 20
        // degrees of actionOrigin, since 0.94 is roughly the cosine of 20 degrees.
        ambientElapsed++; boolean seen = actor != null ? directGaze(player) : player.getLookAngle().dot(actionOrigin.subtract(player.getEyePosition()).normalize()) > .94;
        // noticed latches: once true, it stays true until stop clears it.
        noticed |= seen || player.position().distanceTo(actionOrigin) < initialDistance - 3;
        if (actor != null) {
            // A dark-approach figure keeps the path set below; any other stands still.
            if (activeVariant != WorldVariant.DARK_APPROACH) actor.getNavigation().stop();
            actor.lookAt(EntityAnchorArgument.Anchor.EYES, player.getEyePosition());
            // The figure vanishes when the player comes within 4 blocks. It also vanishes when
            // seen after the first 8 ticks, unless it is gaze-resistant.
            if (actor.distanceToSqr(player) < 16 || (!gazeResistant && ambientElapsed > 8 && seen)) {
                if (!gazeResistant && ambientElapsed > 8 && seen) gazeCaveSound(player);
                rewardAmbient(player); vanish(player, gazeResistant ? "The silhouette evaded your approach" : "The silhouette disappeared when noticed"); return;
            }
        }
        // Replays the reverse-water sound every 5 ticks for the first 40, at elapsed 5, 10 and so
        // on up to 35.
        if (activeVariant == WorldVariant.REVERSE_WATER && ambientElapsed % 5 == 0 && ambientElapsed < 40) BehaviorEvents.sound(player, activeVariant, actionOrigin);
        if (activeVariant == WorldVariant.DARK_APPROACH && actor != null && ambientElapsed % 10 == 0) {
            // Every 10 ticks, the dark-approach figure walks toward the player only while the
            // player's light level is below 8 and they are over 10 blocks apart. Otherwise it
            // halts.
            if (player.level().getMaxLocalRawBrightness(player.blockPosition()) < 8 && actor.distanceToSqr(player) > 100) actor.getNavigation().moveTo(player, .65); else actor.getNavigation().stop();
        }
        // Plain mining sounds repeat at elapsed 18, 36, 54 and 72.
        if (activeAbility == EncounterPlan.Ability.MINING_SOUND && activeVariant == null && ambientElapsed % 18 == 0 && ambientElapsed < 80) sound(player, actionOrigin, SoundEvents.STONE_BREAK, .55F);
        // Footsteps repeat at elapsed 24, 48, 72 and 96.
        if (activeAbility == EncounterPlan.Ability.FOOTSTEPS && ambientElapsed % 24 == 0 && ambientElapsed < 100) sound(player, actionOrigin, com.rentevio.sound.HerobrineSounds.FOOTSTEPS, .5F);
        // When time runs out, the event is rewarded and stopped.
        if (--phaseTicks <= 0) { rewardAmbient(player); stop("AI event finished"); }
    }
    /**
     * The reward is -1 if the player lost health since the start, 0.7 if the event was noticed,
     * and 0.05 otherwise. Clearing activeAbility makes a second call send nothing.
     */
    private void rewardAmbient(ServerPlayer player) { if (learner != null && state().settings().learning() && activeAbility != null) learner.feedback(player.getUUID(), player.getHealth() < phaseHealth ? -1.0 : noticed ? .7 : .05, true); activeAbility = null; activeVariant = null; }
    /**
     * True when the player faces the actor's eye point or the point 1 block above its feet within
     * about 10 degrees (cosine 0.985). The point must be at least 1 block away and have a clear
     * line per GazeVisibility.
     */
    private boolean directGaze(ServerPlayer player) {
        if (actor == null || actor.isInvisible() || actor.level() != player.level()) return false;
        Vec3 eye = player.getEyePosition(), look = player.getLookAngle();
        for (Vec3 point : new Vec3[]{actor.getEyePosition(), actor.position().add(0, 1, 0)}) {
            Vec3 toPoint = point.subtract(eye);
            if (toPoint.lengthSqr() < 1 || look.dot(toPoint.normalize()) < .985) continue;
            if (GazeVisibility.clear(player.level(), eye, point, player)) return true;
        }
        return false;
    }
    public Vec3 silhouettePosition(ServerPlayer player, HerobrineEntity entity) {
        // Base distance is 50, 66 or 82 by distance band; each try adds up to 16 more.
        ServerLevel level = player.level(); int distance = 50 + selectedLocation % 3 * 16;
        // Searches around the direction toward actionOrigin, or along the player's look when there
        // is no origin.
        Vec3 direction = actionOrigin == null ? player.getLookAngle() : actionOrigin.subtract(player.position()); direction = direction.normalize();
        // Front-watch places the figure ahead of the player's movement. A nearly still player gets
        // the opposite of their look instead.
        if (activeVariant == WorldVariant.FRONT_WATCH) { ObservationTracker.Session session = observations.find(player.getUUID()); direction = session != null && session.instantVelocity.horizontalDistanceSqr() > .1 ? session.instantVelocity.normalize() : player.getLookAngle().scale(-1); }
        if (direction.horizontalDistanceSqr() < .01) direction = player.getLookAngle();
        // Tries spread ±1.4 radians around the base angle, or ±0.35 for front-watch, over 48
        // tries.
        double baseAngle = Math.atan2(direction.z, direction.x);
        for (int tries = 0; tries < 48; tries++) {
            double angle = baseAngle + (random.nextDouble() - .5) * (activeVariant == WorldVariant.FRONT_WATCH ? .7 : 2.8); double currentDistance = distance + random.nextDouble() * 16;
            BlockPos base = BlockPos.containing(player.getX() + Math.cos(angle) * currentDistance, player.getY(), player.getZ() + Math.sin(angle) * currentDistance); if (!level.hasChunkAt(base)) continue;
            int heightmap = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base.getX(), base.getZ());
            for (int dy = 0; dy < 26; dy++) {
                // The first height tested is the surface from the heightmap. The next 25 run from
                // 11 above the player's level down to 13 below it.
                BlockPos position = dy == 0 ? new BlockPos(base.getX(), heightmap, base.getZ()) : base.above(12 - dy);
                if (level.isOutsideBuildHeight(position) || !level.getWorldBorder().isWithinBounds(position) || !level.hasChunkAt(position)) continue;
                BlockState ground = level.getBlockState(position.below());
                // Needs a sturdy top face under the feet that is not magma, cactus, fire or a
                // campfire, and two air blocks for the body.
                if (!ground.isFaceSturdy(level, position.below(), Direction.UP) || ground.is(net.minecraft.world.level.block.Blocks.MAGMA_BLOCK) || ground.is(net.minecraft.world.level.block.Blocks.CACTUS) || ground.is(net.minecraft.tags.BlockTags.FIRE) || ground.is(net.minecraft.world.level.block.Blocks.CAMPFIRE) || ground.is(net.minecraft.world.level.block.Blocks.SOUL_CAMPFIRE) || !level.getBlockState(position).isAir() || !level.getBlockState(position.above()).isAir()) continue;
                if (activeVariant != null && !BehaviorEvents.accepts(player, position, activeVariant)) continue;
                // Keeps only spots 50 to 100 blocks from the player, using squared distances 2500
                // and 10000.
                Vec3 target = Vec3.atBottomCenterOf(position); if (target.distanceToSqr(player.position()) < 2500 || target.distanceToSqr(player.position()) > 10000) continue;
                // The ray from the player's eyes to the figure's head height, 1.6 above its feet,
                // must hit no collider; fluids are ignored. The entity's box must also fit at the
                // spot.
                net.minecraft.world.phys.BlockHitResult hit = level.clip(new net.minecraft.world.level.ClipContext(player.getEyePosition(), target.add(0, 1.6, 0), net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, player));
                if (hit.getType() == net.minecraft.world.phys.HitResult.Type.MISS && level.noCollision(entity, entity.getBoundingBox().move(target.subtract(entity.position())))) return target;
            }
        }
        return null;
    }
    /**
     * Picks a dream variant only after at least 2 night sleeps. The strange dream gets double
     * weight. For example, default scores of 0.05 give weights 0.14, 0.07 and 0.07.
     */
    public WorldVariant chooseDreamVariant(ServerPlayer player) {
        ParanoiaState.Profile profile = paranoia().profile(player.getUUID()); if (profile == null || profile.nightSleeps < 2) return null;
        var brain = learner == null ? null : learner.snapshot(player.getUUID()); WorldVariant[] options = {WorldVariant.STRANGE_DREAM, WorldVariant.BED_SWAP, WorldVariant.DANGEROUS_DREAM}; double[] weights = new double[3]; double sum = 0;
        for (int i = 0; i < 3; i++) if (options[i].eligible(profile)) {
            double score = brain != null && brain.has("variants") ? brain.getAsJsonArray("variants").get(options[i].ordinal()).getAsDouble() : .05;
            weights[i] = (i == 0 ? 2.0 : 1.0) * (.02 + score); sum += weights[i];
        }
        if (sum <= 0) return null;
        // On peaceful difficulty the dangerous dream is removed, and the sum is recomputed before
        // the draw.
        if (player.level().getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL) weights[2] = 0; sum = weights[0] + weights[1] + weights[2]; if (sum <= 0) return null;
        double draw = random.nextDouble() * sum; for (int i = 0; i < 3; i++) if ((draw -= weights[i]) <= 0) return options[i];
        return options[0];
    }

    /**
     * Forces a silhouette ambient event for this player and returns the resulting status text,
     * including any reason for failure.
     */
    public String previewSilhouette(ServerPlayer player) {
        if (!state().settings().encounters() || !state().settings().allows(EncounterPlan.Ability.SILHOUETTE)) return "Enable encounters and silhouettes first";
        if (server.isPaused() || pausedPlayers.contains(player.getUUID()) || !player.isAlive() || player.isSpectator()) return "Player observation is paused or unavailable";
        if (plan != null) return "Dismiss the current encounter first";
        beginAmbient(player, EncounterPlan.Ability.SILHOUETTE);
        return status;
    }

    /**
     * Starts a full encounter in preview mode. This skips the ambient opening, so the figure
     * always makes its visible introduction.
     */
    public String preview(ServerPlayer player) {
        if (!state().settings().encounters()) return "Enable encounters before previewing";
        if (plan != null) return "An encounter is already active";
        begin(player, true);
        return status;
    }

    /**
     * Starts a full encounter. It builds a plan from the forecast, may switch to an ambient
     * opening, finds or creates the resident, places it in view, and sets the 160-tick
     * introduction phase.
     */
    private boolean begin(ServerPlayer player, boolean preview) {
        if (pausedPlayers.contains(player.getUUID()) || server.isPaused()) { status = "Player observation is paused"; return false; }
        if (!player.isAlive() || player.isSpectator()) { status = "Player cannot enter an encounter"; return false; }
        BrainSettings settings = state().settings(); PlayerBrain brain = state().find(player.getUUID());
        // A missing brain is replaced by an unsaved one seeded from the UUID, as in sampling.
        if (brain == null) brain = new PlayerBrain(player.getUUID().getLeastSignificantBits());
        ObservationTracker.Session session = observations.find(player.getUUID());
        // A player with no session is forecast from an all-zero feature vector.
        double[] features = session == null ? new double[NeuralModel.INPUTS] : session.features;
        EncounterPlan candidate = EncounterPlan.create(forecast(player.getUUID(), features, brain), brain.samples(), settings, random);
        if (candidate.steps().isEmpty()) { status = "No enabled abilities for this encounter"; return false; }
        if (!preview) {
            // chooseOpening can replace the plan's first step by weight, and chooseAbility can
            // then replace that by the learned policy.
            EncounterPlan.Ability first = chooseAbility(player, settings, chooseOpening(player, settings, candidate.steps().getFirst()));
            // Footsteps open as an ambient event only when abilities above the low nine bits are enabled.
            if (first.ambient() || (first == EncounterPlan.Ability.FOOTSTEPS && (settings.abilities() & ~0x1ff) != 0)) return beginAmbient(player, first);
        }
        // The same resident rules as beginAmbient apply: a recorded but unloaded identity blocks
        // the start, and a new entity needs auto-spawn.
        HerobrineWorldState worldState = HerobrineWorldState.get(server); HerobrineEntity herobrine = worldState.resident();
        if (herobrine == null) {
            if (worldState.identity().isPresent()) { status = worldState.recoveryStatus(); return false; }
            if (!settings.autoSpawn()) { status = "Automatic first appearance is disabled"; return false; }
            herobrine = new HerobrineEntity(com.rentevio.entity.HerobrineEntities.HEROBRINE, player.level());
        }
        if (herobrine.level() != player.level()) { status = "Herobrine is in another dimension"; return false; }
        if (!herobrine.isAlive()) { status = "Herobrine is not alive"; return false; }
        selectedLocation = chooseLocation(player); actionOrigin = anchor(player, selectedLocation / 3);
        // A visible introduction favours spots 10 to 14 blocks ahead of the player, within 30
        // degrees of their look, with a clear line of sight.
        Vec3 appearance = safePosition(player, herobrine, settings.intensity(), false, true); if (appearance == null) {
            status = "Waiting for a safe, loaded location"; return false;
        }
        herobrine.silhouette(false);
        // An existing resident teleports hidden and becomes visible with AI after the reveal
        // delay. A new one appears at once with AI on.
        if (worldState.identity().isPresent()) moveThenReveal(herobrine, appearance, true); else { herobrine.snapTo(appearance.x, appearance.y, appearance.z, 0, 0); herobrine.setInvisible(false); herobrine.setNoAi(false); }
        // If the world rejects the new entity, the start fails before any encounter state is set.
        if (worldState.identity().isEmpty() && !player.level().addFreshEntity(herobrine)) { status = "Singleton guard rejected the appearance"; return false; }
        actor = herobrine;
        // Phase -1 is an introduction of 160 ticks (8 seconds) before the first plan step runs.
        gazeTicks = 0; sound(player, actor.position(), com.rentevio.sound.HerobrineSounds.PRESENCE, .6F); target = player.getUUID(); plan = candidate; phase = -1; phaseTicks = 160; activeAbility = null;
        paranoia().event(player, false, false);
        status = (preview ? "Preview: " : "") + plan.name();
        nextEncounter = tick + settings.cooldownSeconds() * 20L;
        return true;
    }

    /**
     * Runs one tick of a running encounter. It checks that the encounter can go on, vanishes the
     * figure when approached or watched, moves to the next plan step when the current one expires,
     * and keeps the figure facing or stalking the player.
     */
    private void advance(BrainSettings settings) {
        if (ambient) { advanceAmbient(); return; }
        ServerPlayer player = server.getPlayerList().getPlayer(target);
        // Ends the encounter without a reward if the actor or player is unusable, if they are in
        // different levels, or if they are more than 64 blocks apart.
        if (actor == null || actor.isRemoved() || !actor.isAlive() || player == null || !player.isAlive() || player.isSpectator() || actor.level() != player.level() || actor.distanceToSqr(player) > 64 * 64) { stop("Encounter ended"); return; }
        // While the target is paused, the encounter freezes without counting down.
        if (pausedPlayers.contains(target)) return;
        // Coming within 4 blocks counts as a final, rewarded step before the figure vanishes.
        if (actor.distanceToSqr(player) < 16) { rewardPhase(player, true); vanish(player, "Herobrine evaded your approach"); return; }
        // The gaze counter resets whenever direct gaze breaks, so 12 ticks of unbroken gaze are
        // needed to make the figure vanish.
        gazeTicks = actor.isInvisible() || !directGaze(player) ? 0 : gazeTicks + 1; if (gazeTicks >= 12) { gazeCaveSound(player); rewardPhase(player, true); vanish(player, "Herobrine disappeared when watched"); return; }
        if (--phaseTicks <= 0) {
            // The step that just ended is rewarded. The reward is final if no step follows it;
            // during the introduction, activeAbility is null and nothing is sent.
            rewardPhase(player, phase + 1 >= plan.steps().size());
            phase++;
            if (phase >= plan.steps().size()) { vanish(player, "Last: " + plan.name() + " / vanished"); return; }
            // Each plan step lasts 50 to 80 ticks.
            phaseTicks = 50 + random.nextInt(31);
            actor.getNavigation().stop();
            EncounterPlan.Ability ability = chooseAbility(player, settings, plan.steps().get(phase));
            // An ambient step hands over: the figure is hidden and the plan cleared, so
            // beginAmbient can install its own one-step plan. Failure ends the encounter.
            if (ability.ambient()) { actor.setInvisible(true); actor = null; plan = null; if (!beginAmbient(player, ability)) stop("No safe site for selected event"); return; }
            activeAbility = ability;
            activeVariant = chooseVariant(player, ability); phaseHealth = player.getHealth(); phaseSucceeded = true;
            selectedLocation = chooseLocation(player); actionOrigin = anchor(player, selectedLocation / 3); if (actionOrigin == null) actionOrigin = player.position();
            // Watch and stalk report location -1 to the learner, since they do not act at the
            // anchor.
            if (learner != null && settings.learning()) learner.decide(player.getUUID(), ability.ordinal(), ability == EncounterPlan.Ability.WATCH || ability == EncounterPlan.Ability.STALK ? -1 : selectedLocation, activeVariant == null ? -1 : activeVariant.ordinal());
            // Names the anchor by mode, selectedLocation / 3, in the same order as anchor's modes
            // 0 to 11.
            status = plan.name() + " / " + ability.name().toLowerCase(Locale.ROOT) + " near " + new String[]{"player", "predicted route", "looked block", "placement", "break site", "shelter", "entity", "familiar place", "bed", "travelled path", "mine", "container"}[selectedLocation / 3];
            // A step whose ability has since been disabled does nothing but wait, and still counts
            // as succeeded.
            if (settings.allows(ability)) switch (ability) {
                // Relocate tries a variant sighting first and then a safe spot. The vanish sound
                // plays at the old position before the hidden teleport.
                case RELOCATE -> { Vec3 target = activeVariant == null ? null : BehaviorEvents.sighting(player, actor, activeVariant); if (target == null) target = safePosition(player, actor, settings.intensity()); if (target != null) { sound(player, actor.position(), com.rentevio.sound.HerobrineSounds.VANISH, .55F); moveThenReveal(actor, target, true); } else phaseSucceeded = false; }
                case FOOTSTEPS -> sound(player, soundPosition(player), com.rentevio.sound.HerobrineSounds.FOOTSTEPS, .6F);
                case KNOCK -> { if (activeVariant != null) phaseSucceeded = BehaviorEvents.sound(player, activeVariant, soundPosition(player)) != null; else sound(player, soundPosition(player), com.rentevio.sound.HerobrineSounds.KNOCK, .55F); }
                case WHISPER -> { sound(player, soundPosition(player), com.rentevio.sound.HerobrineSounds.WHISPER, .65F); maybeBlackout(player); }
                // Ambush passes ambush=true, so the spot is searched ahead of the player's learned
                // motion when one is known.
                case AMBUSH -> { Vec3 target = safePosition(player, actor, settings.intensity(), true); if (target == null) phaseSucceeded = false; else { moveThenReveal(actor, target, true); sound(player, target, com.rentevio.sound.HerobrineSounds.PRESENCE, .65F); } }
                case DOOR -> phaseSucceeded = EnvironmentActions.door(player, BlockPos.containing(actionOrigin));
                case ALTER_BLOCKS -> { phaseSucceeded = activeVariant != null ? BehaviorEvents.alter(player, activeVariant, BlockPos.containing(actionOrigin)) : EnvironmentActions.alter(player, BlockPos.containing(actionOrigin), settings.intensity()) > 0; if (phaseSucceeded) sound(player, actionOrigin, com.rentevio.sound.HerobrineSounds.KNOCK, .45F); }
                default -> {}
            }
            // Successful door and block changes advance the imitation stage, capped at 4, and mark
            // paranoia data for saving.
            if (phaseSucceeded && (ability == EncounterPlan.Ability.DOOR || ability == EncounterPlan.Ability.ALTER_BLOCKS)) { ParanoiaState.Profile imitation = paranoia().profile(player.getUUID()); if (imitation != null) { imitation.imitationStage = Math.min(4, imitation.imitationStage + 1); paranoia().setDirty(); } }
        }
        // During a footsteps step, steps sound every 24 ticks of the countdown.
        if (activeAbility == EncounterPlan.Ability.FOOTSTEPS && phaseTicks % 24 == 0) sound(player, soundPosition(player), com.rentevio.sound.HerobrineSounds.FOOTSTEPS, .45F);
        actor.getLookControl().setLookAt(player, 25, 25);
        // A stalking figure stops when the player looks at it or is within 10 blocks. Otherwise it
        // repaths every 10 ticks at speed 0.7.
        if (phase >= 0 && activeAbility == EncounterPlan.Ability.STALK && settings.allows(EncounterPlan.Ability.STALK)) {
            if (lookingAt(player) || actor.distanceToSqr(player) <= 100) actor.getNavigation().stop();
            else if (tick % 10 == 0) actor.getNavigation().moveTo(player, 0.7);
        }
    }

    /** Ends the encounter when its actor is attacked; any other visible Herobrine is hidden in place. */
    public void reactToThreat(ServerPlayer player, HerobrineEntity attacked) {
        // Invisible figures and unobserved players are ignored.
        if (!observing(player) || !state().settings().encounters() || attacked.isInvisible()) return;
        // Hitting the current actor rewards the ambient event or the step as final, then ends the
        // encounter.
        if (attacked == actor) { if (ambient) rewardAmbient(player); else rewardPhase(player, true); vanish(player, "Herobrine vanished when attacked"); return; }
        sound(player, attacked.position(), com.rentevio.sound.HerobrineSounds.VANISH, .8F);
        attacked.getNavigation().stop();
        attacked.setInvisible(true);
    }

    /**
     * Plays the vanish sound at the actor, if any, before stop hides it and clears the state.
     */
    private void vanish(ServerPlayer player, String reason) {
        if (actor != null) sound(player, actor.position(), com.rentevio.sound.HerobrineSounds.VANISH, .7F);
        stop(reason);
    }

    private void gazeCaveSound(ServerPlayer player) {
        // Plays the cave ambience at the player with a 2.5% chance per call.
        if (random.nextDouble() < .025) player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.AMBIENT_CAVE.value(), SoundSource.AMBIENT, 1.0F, 1.0F);
    }

    /**
     * Sends an AtmosphereCue only to clients registered for it. The chance is 0.5 × min(0.6, 0.08
     * + 0.4·policy + 0.15·fear); for example, policy 0.05 and fear 0 gives 5%. The cue value is (5
     * to 25) × 20, so 100 to 500.
     */
    private void maybeBlackout(ServerPlayer player) {
        if (!net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.canSend(player, AtmosphereCue.TYPE)) return;
        ParanoiaState.Profile profile = paranoia().profile(player.getUUID());
        var brain = learner == null ? null : learner.snapshot(player.getUUID());
        double policy = brain != null && brain.has("policy") ? brain.getAsJsonArray("policy").get(EncounterPlan.Ability.WHISPER.ordinal()).getAsDouble() : .05;
        double fear = profile == null ? 0 : profile.fear;
        if (random.nextDouble() < .5 * Math.min(.6, .08 + .4 * policy + .15 * fear)) net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, new AtmosphereCue((5 + (int) Math.round(20 * Math.clamp(.5 * policy + .35 * fear + .15 * random.nextDouble(), 0.0, 1.0))) * 20));
    }

    private static void sound(ServerPlayer player, Vec3 pos, SoundEvent sound, float volume) {
        // Plays the sound at pos to every listener nearby, since no player is excluded, in the
        // hostile category at normal pitch.
        player.level().playSound(null, pos.x, pos.y, pos.z, sound, SoundSource.HOSTILE, volume, 1.0F);
    }

    /**
     * Hides the entity and pushes that change to tracking clients before teleporting it, so it is
     * already hidden when the teleport packet moves it. The reveal then waits 12 ticks.
     */
    private void moveThenReveal(HerobrineEntity entity, Vec3 target, boolean aiAfterReveal) {
        entity.setInvisible(true); entity.getNavigation().stop();
        if (entity.level() instanceof ServerLevel level) { var dirty = entity.getEntityData().packDirty(); if (dirty != null && !dirty.isEmpty()) level.getChunkSource().sendToTrackingPlayers(entity, new net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket(entity.getId(), dirty)); }
        entity.snapTo(target.x, target.y, target.z, entity.getYRot(), 0);
        if (entity.level() instanceof ServerLevel level) level.getChunkSource().sendToTrackingPlayers(entity, ClientboundTeleportEntityPacket.teleport(entity.getId(), PositionMoveRotation.of(entity), Set.of(), entity.onGround()));
        pendingReveal = entity; revealTicks = 12; revealCanMove = aiAfterReveal;
    }

    private void finishReveal() {
        if (pendingReveal == null) return;
        // Drops the reveal if the entity was removed, is no longer the actor, or no encounter is
        // running. This way a stale reveal never shows a figure after stop.
        if (pendingReveal.isRemoved() || pendingReveal != actor || (!ambient && plan == null)) { pendingReveal = null; return; }
        // After the countdown, the entity becomes visible, with AI on or off per the flag given to
        // moveThenReveal.
        if (--revealTicks > 0) return; HerobrineEntity revealed = pendingReveal; pendingReveal = null; revealed.setInvisible(false); revealed.setNoAi(!revealCanMove);
    }

    public boolean encounterActive() { return plan != null; }
    /**
     * Besides stopping, hides the resident even when it was not the active actor.
     */
    public void dismiss() { stop("Encounter dismissed"); HerobrineEntity herobrine = HerobrineWorldState.get(server).resident(); if (herobrine != null) { herobrine.getNavigation().stop(); herobrine.setInvisible(true); } }
    public void stop(String message) {
        // Resets all per-encounter state and hides a live actor. No learner feedback is sent here,
        // so callers that need a reward send it first.
        pendingReveal = null; if (actor != null && !actor.isRemoved()) { actor.getNavigation().stop(); actor.setInvisible(true); } if (actor != null) actor.silhouette(false); ambient = false; noticed = false; gazeTicks = 0; activeAbility = null; activeVariant = null; actor = null; plan = null; target = null; status = message;
        // The cooldown can only be pushed later; an earlier nextEncounter is never brought closer.
        nextEncounter = Math.max(nextEncounter, tick + state().settings().cooldownSeconds() * 20L);
    }

    public Vec3 safePosition(ServerPlayer player, HerobrineEntity entity, int intensity) { return safePosition(player, entity, intensity, false); }
    private Vec3 safePosition(ServerPlayer player, HerobrineEntity entity, int intensity, boolean ambush) { return safePosition(player, entity, intensity, ambush, false); }
    /**
     * Makes up to 32 attempts on a random angle at 8, 14 or 22 blocks plus up to 4 by band. Each
     * attempt scans from 8 above to 12 below and accepts a loaded, in-border, standable spot 5 to
     * 48 blocks from the player.
     */
    private Vec3 safePosition(ServerPlayer player, HerobrineEntity entity, int intensity, boolean ambush, boolean visibleIntroduction) {
        ServerLevel level = player.level(); var motionData = learner == null ? null : learner.snapshot(player.getUUID()); Vec3 velocity = Vec3.ZERO;
        // Once the learner has at least 30 samples, its motion estimate is scaled by 6 into a
        // horizontal lead velocity.
        if (motionData != null && motionData.has("motion") && motionData.get("samples").getAsLong() >= 30) { var motion = motionData.getAsJsonArray("motion"); velocity = new Vec3(motion.get(0).getAsDouble() * 6, 0, motion.get(2).getAsDouble() * 6); }
        Vec3 origin = actionOrigin != null ? actionOrigin : player.position();
        // Ambushes lead the origin by twice that velocity, except for mode 1, which is already a
        // predicted route.
        if (ambush && selectedLocation / 3 != 1) origin = origin.add(velocity.scale(2));
        for (int attempt = 0; attempt < 32; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2; double distance = new int[]{8, 14, 22}[selectedLocation % 3] + random.nextDouble() * 4;
            if (visibleIntroduction && attempt < 24) { Vec3 look = player.getLookAngle(); angle = Math.atan2(look.z, look.x) + (random.nextDouble() - .5) * Math.PI / 3; distance = 10 + random.nextDouble() * 4; }
            // Outside the introduction and ambushes, the first 12 attempts skip directions within
            // about 75 degrees of the player's look (dot above 0.25), keeping the figure out of
            // direct view.
            if (!visibleIntroduction && !ambush && attempt < 12) { Vec3 v = new Vec3(Math.cos(angle), 0, Math.sin(angle)); if (player.getLookAngle().dot(v) > 0.25) continue; }
            // The first 12 attempts, outside the introduction, centre on origin; later attempts
            // centre on the player.
            Vec3 anchor = !visibleIntroduction && attempt < 12 ? origin : player.position();
            BlockPos candidate = BlockPos.containing(anchor.x + Math.cos(angle) * distance, anchor.y, anchor.z + Math.sin(angle) * distance);
            for (int dy = 8; dy >= -12; dy--) {
                BlockPos pos = candidate.above(dy); if (pos.distSqr(player.blockPosition()) > 48 * 48 || pos.distSqr(player.blockPosition()) < 25 || !level.hasChunkAt(pos) || !level.getWorldBorder().isWithinBounds(pos) || level.isOutsideBuildHeight(pos)) continue;
                BlockState floor = level.getBlockState(pos.below()); if (!floor.isFaceSturdy(level, pos.below(), Direction.UP) || floor.is(Blocks.MAGMA_BLOCK) || floor.is(Blocks.CACTUS) || floor.is(BlockTags.FIRE) || floor.is(Blocks.CAMPFIRE) || floor.is(Blocks.SOUL_CAMPFIRE) || !level.getBlockState(pos).isAir() || !level.getBlockState(pos.above()).isAir()) continue;
                Vec3 feet = Vec3.atBottomCenterOf(pos);
                if (visibleIntroduction && level.clip(new ClipContext(player.getEyePosition(), feet.add(0, 1.6, 0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).getType() != HitResult.Type.MISS) continue;
                if (!level.noCollision(entity, entity.getBoundingBox().move(feet.subtract(entity.position())))) continue;
                // A spot found around the player after the anchored attempts failed counts as a
                // failed action, unless the origin was the player's own position.
                if (attempt >= 12 && origin.distanceToSqr(player.position()) > 1) phaseSucceeded = false;
                return feet;
            }
        }
        return null;
    }

    /**
     * Resolves an anchor mode to a point: 0 the player, 1 the learner's predicted position, 2 the
     * looked-at block, 3 the last placement, 4 the last break, 5 the remembered shelter, 6 the
     * session's nearby anchor, and 7 or more a paranoia memory.
     */
    public Vec3 anchor(ServerPlayer player, int mode) {
        ObservationTracker.Session s = observations.find(player.getUUID()); Vec3 result = null;
        if (mode == 0) result = player.position();
        if (mode == 1 && learner != null) { var data = learner.snapshot(player.getUUID()); if (data != null && data.has("motion")) { var m = data.getAsJsonArray("motion"); result = player.position().add(m.get(0).getAsDouble() * 12, m.get(1).getAsDouble() * 6, m.get(2).getAsDouble() * 12); } }
        // With a session, modes 2, 3, 4 and 6 replace the result; other modes keep what was set
        // above.
        if (s != null) result = switch (mode) {
            case 2 -> s.lookedAt != null ? Vec3.atCenterOf(s.lookedAt) : null;
            case 3 -> s.lastPlaced != null ? Vec3.atCenterOf(s.lastPlaced) : null;
            case 4 -> s.lastBroken != null ? Vec3.atCenterOf(s.lastBroken) : null;
            case 6 -> s.nearbyAnchor != null ? Vec3.atCenterOf(s.nearbyAnchor) : null;
            default -> result;
        };
        if (mode == 5) { PlayerBrain brain = state().find(player.getUUID()); if (brain != null) result = brain.shelter().filter(anchor -> anchor.dimension().equals(player.level().dimension())).map(anchor -> Vec3.atCenterOf(anchor.pos())).orElse(null); }
        if (mode >= 7) result = paranoia().best(player, mode, true);
        // Rejects points over 32 blocks away, or over 128 for memory modes, and points that are
        // unloaded or outside the world border.
        if (result == null || player.position().distanceToSqr(result) > (mode >= 7 ? 128 * 128 : 32 * 32) || !player.level().hasChunkAt(BlockPos.containing(result)) || !player.level().getWorldBorder().isWithinBounds(BlockPos.containing(result))) return null;
        return result;
    }

    /**
     * Draws one of up to 36 location indices weighted by the learner's locations array plus 0.02.
     * Indices whose anchor is unusable are skipped. Without adaptation or data, it returns 0.
     */
    private int chooseLocation(ServerPlayer player) {
        if (learner == null || !state().settings().adaptive()) return 0;
        var data = learner.snapshot(player.getUUID()); if (data == null || !data.has("locations")) return 0;
        // Each valid index calls anchor again in both loops, so the two passes agree only while
        // the player's state stays the same in between.
        var values = data.getAsJsonArray("locations"); double sum = 0; for (int i = 0; i < Math.min(36, values.size()); i++) if (anchor(player, i / 3) != null) sum += .02 + values.get(i).getAsDouble();
        double draw = random.nextDouble() * sum; for (int i = 0; i < Math.min(36, values.size()); i++) if (anchor(player, i / 3) != null) { draw -= .02 + values.get(i).getAsDouble(); if (draw <= 0) return i; }
        return 0;
    }
    private Vec3 soundPosition(ServerPlayer player) {
        // Places the sound 2, 5 or 9 blocks behind the player's look direction from the base, then
        // clamps it to 6, 9 or 12 blocks from the player.
        Vec3 base = actionOrigin != null ? actionOrigin : player.position(); double away = new int[]{2, 5, 9}[selectedLocation % 3];
        Vec3 result = base.subtract(player.getLookAngle().scale(away)), fromPlayer = result.subtract(player.position()); double limit = new int[]{6, 9, 12}[selectedLocation % 3];
        // For example, band 2 with a base 10 blocks ahead puts the sound 1 block ahead; a point
        // beyond 12 blocks is pulled back along the same line.
        if (fromPlayer.lengthSqr() > limit * limit) result = player.position().add(fromPlayer.normalize().scale(limit));
        // An unloaded or out-of-border sound point falls back to the player's own position.
        BlockPos pos = BlockPos.containing(result); return player.level().hasChunkAt(pos) && player.level().getWorldBorder().isWithinBounds(pos) ? result : player.position();
    }
    /**
     * True when the player has line of sight to the actor and faces its eyes within about 32
     * degrees (cosine 0.85).
     */
    private boolean lookingAt(ServerPlayer player) { if (actor == null || !player.hasLineOfSight(actor)) return false; Vec3 toActor = actor.getEyePosition().subtract(player.getEyePosition()).normalize(); return player.getLookAngle().dot(toActor) > .85; }
    private void rewardPhase(ServerPlayer player, boolean finalStep) {
        if (learner == null || activeAbility == null || !state().settings().learning() || pausedPlayers.contains(player.getUUID())) return;
        // A success gives 0.6 if the player is looking at the actor and 0.05 if not; a failure
        // gives -0.25; any health lost since the step began gives -1.
        double reward = phaseSucceeded ? (lookingAt(player) ? .6 : .05) : -.25; if (player.getHealth() < phaseHealth) reward = -1.0;
        learner.feedback(player.getUUID(), reward, finalStep); activeAbility = null; activeVariant = null;
    }
    /**
     * Like chooseOpening, but each weight is multiplied by the learned policy value plus 0.02. It
     * applies only when the learner's config enables RL and adaptation is on.
     */
    private EncounterPlan.Ability chooseAbility(ServerPlayer player, BrainSettings settings, EncounterPlan.Ability fallback) {
        if (learner == null || !learner.config().rl() || !settings.adaptive()) return fallback;
        var data = learner.snapshot(player.getUUID()); if (data == null || !data.has("policy")) return fallback;
        var values = data.getAsJsonArray("policy"); double sum = 0;
        for (EncounterPlan.Ability ability : EncounterPlan.Ability.values()) if (available(player, settings, ability)) sum += abilityWeight(player, ability) * (.02 + values.get(ability.ordinal()).getAsDouble());
        double draw = random.nextDouble() * sum;
        for (EncounterPlan.Ability ability : EncounterPlan.Ability.values()) if (available(player, settings, ability) && (draw -= abilityWeight(player, ability) * (.02 + values.get(ability.ordinal()).getAsDouble())) <= 0) return ability;
        return fallback;
    }

    private boolean available(ServerPlayer player, BrainSettings settings, EncounterPlan.Ability ability) {
        // Door and block-altering abilities also need EnvironmentActions to allow world changes
        // for this player.
        if (!settings.allows(ability)) return false; if (ability == EncounterPlan.Ability.DOOR) return EnvironmentActions.enabled(player);
        if (ability == EncounterPlan.Ability.ALTER_BLOCKS) return EnvironmentActions.enabled(player);
        // Traces also need a profile and at least 600 on the profile's seconds counter since the
        // last trace.
        if (ability.trace()) { ParanoiaState.Profile profile = paranoia().profile(player.getUUID()); return EnvironmentActions.enabled(player) && profile != null && profile.seconds - profile.lastTrace >= 600; }
        return true;
    }
    public WorldLearner learner() { return learner; }
    /**
     * Uses the learner's predictions when it has a snapshot. A learner without a snapshot yields
     * all zeros, and no learner falls back to brain.predict on the given features.
     */
    public double[] forecast(UUID player, double[] fallback, PlayerBrain brain) { var data = learner == null ? null : learner.snapshot(player); if (data == null) return learner == null ? brain.predict(fallback) : new double[NeuralModel.OUTPUTS]; double[] exact = new double[NeuralModel.OUTPUTS]; for (int i = 0; i < NeuralModel.OUTPUTS; i++) exact[i] = data.getAsJsonArray("predictions").get(i).getAsDouble(); return exact; }
    public boolean playerPaused(UUID player) { return pausedPlayers.contains(player); }
    public void pausePlayer(UUID player, boolean paused) {
        // Repeated pause or resume calls are no-ops. A real change breaks the observation
        // sequence, and pausing the target also ends its encounter.
        boolean changed = paused ? pausedPlayers.add(player) : pausedPlayers.remove(player);
        if (!changed) return;
        breakObservation(player); if (paused && player.equals(target)) stop("Player paused / encounter dismissed");
    }
    /**
     * Breaks the player's sequence everywhere it is kept: brain, learner, paranoia, and the
     * session itself.
     */
    private void breakObservation(UUID player) { PlayerBrain brain = state().find(player); if (brain != null) brain.breakSequence(); if (learner != null) learner.pause(player); paranoia().breakSequence(player); observations.forget(player); }
    /**
     * The glow tag follows the saved glow setting but is never applied while the resident is
     * invisible.
     */
    public void applyGlow() { HerobrineEntity herobrine = HerobrineWorldState.get(server).resident(); if (herobrine != null) herobrine.setGlowingTag(state().glow() && !herobrine.isInvisible()); }
    public LearningState state() { return LearningState.get(server); }
    public ObservationTracker observations() { return observations; }
    /**
     * Appends the learner's own status when one is loaded.
     */
    public String status() { return learner == null ? status : status + " | " + learner.status(); }
    public long encounterActiveTicks(UUID player) { return activeTicks.getOrDefault(player, 0L); }
    public long tickCount() { return tick; }

    /**
     * Allows a request when at least 4 ticks have passed since the last accepted one of the same
     * kind. The -100 default lets the first request pass; a request 3 ticks after an accepted one
     * is refused.
     */
    public boolean allowRequest(UUID player, boolean diagnostic) { Map<UUID, Long> map = diagnostic ? diagnosticRequests : requests; long last = map.getOrDefault(player, -100L); if (tick - last < 4) return false; map.put(player, tick); return true; }

    public void reset(UUID player) { state().reset(player); paranoia().reset(player); observations.forget(player); if (learner != null) learner.reset(player); }
    public void resetAll() { state().resetAll(); paranoia().resetAll(); observations.clear(); if (learner != null) learner.resetAll(); }
    /**
     * Saves the settings, breaks every online player's sequence, and ends any running encounter.
     * The status tells whether encounters remain enabled.
     */
    public void updateSettings(BrainSettings settings) { state().settings(settings); for (ServerPlayer player : server.getPlayerList().getPlayers()) { PlayerBrain brain = state().find(player.getUUID()); if (brain != null) brain.breakSequence(); if (learner != null) learner.pause(player.getUUID()); } stop(settings.encounters() ? "Settings updated" : "Encounters paused"); }
}
