/*
 * Keeps one Herobrine identity and its last known position in data saved with the overworld, plus
 * unsaved state: the resident entity, a background disk search, the status text and the current
 * chunk ticket position. reserve() sets the resident before it is added, and finishAdmission()
 * then claims its UUID or clears the reservation. track() records the resident's position, starts
 * a HerobrineLocator search when no position is known, and keeps a recovery ticket on that
 * position so the saved entity there can load. Once set, the identity is never replaced.
 */
package com.rentevio.world;

import com.rentevio.entity.HerobrineEntity;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.Registry;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.LevelResource;

public final class HerobrineWorldState extends SavedData {
	/** Stores the world-wide Herobrine identity and its last known position. */
	public static final Codec<HerobrineWorldState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			UUIDUtil.CODEC.optionalFieldOf("herobrine_uuid").forGetter(value -> value.identity),
			GlobalPos.CODEC.optionalFieldOf("last_position").forGetter(value -> value.lastPosition)
	).apply(instance, HerobrineWorldState::new));

	public static final SavedDataType<HerobrineWorldState> TYPE = new SavedDataType<>(
			Identifier.fromNamespaceAndPath("herobrine", "identity"), HerobrineWorldState::new, CODEC, null);

	private Optional<UUID> identity;
	private Optional<GlobalPos> lastPosition = Optional.empty();
	/**
	 * resident, search, recoveryStatus and ticketPosition are not in CODEC, so they return to
	 * their defaults whenever the state is loaded.
	 */
	private HerobrineEntity resident;
	private CompletableFuture<Optional<GlobalPos>> search;
	private String recoveryStatus = "Locating the original Herobrine";
	private GlobalPos ticketPosition;
	private static final TicketType RECOVERY = Registry.register(
			BuiltInRegistries.TICKET_TYPE,
			Identifier.fromNamespaceAndPath("herobrine", "resident"),
			new TicketType(200L, 6)
	);

	public HerobrineWorldState() {
		this(Optional.empty(), Optional.empty());
	}

	private HerobrineWorldState(Optional<UUID> identity, Optional<GlobalPos> lastPosition) {
		this.identity = identity;
		this.lastPosition = lastPosition;
	}

	/**
	 * Always reads the overworld's storage; computeIfAbsent makes an empty state on first use.
	 */
	public static HerobrineWorldState get(MinecraftServer server) {
		return server.overworld().getDataStorage().computeIfAbsent(TYPE);
	}

	public Optional<UUID> identity() {
		return identity;
	}

	/**
	 * With no identity yet, any UUID is accepted.
	 */
	public boolean accepts(UUID uuid) {
		return identity.isEmpty() || identity.get().equals(uuid);
	}

	public boolean hasResident() {
		return resident != null && !resident.isRemoved();
	}

	public HerobrineEntity resident() {
		return hasResident() ? resident : null;
	}

	public void reserve(HerobrineEntity entity) {
		resident = entity;
	}

	/**
	 * On success the UUID is claimed, which throws if another identity is held. On failure the
	 * reservation is cleared only if it still names this entity.
	 */
	public void finishAdmission(HerobrineEntity entity, boolean added) {
		if (added) {
			claim(entity.getUUID());
		} else if (resident == entity) {
			resident = null;
		}
	}


	public String recoveryStatus() {
		return recoveryStatus;
	}

	public void track(MinecraftServer server) {
		// Runs only on every 20th server tick, and never before an identity exists.
		if (identity.isEmpty() || server.getTickCount() % 20 != 0) return;
		HerobrineEntity resident = resident();
		if (resident != null) {
			GlobalPos current = GlobalPos.of(resident.level().dimension(), resident.blockPosition());
			// Only a change of block or dimension marks the data dirty.
			if (!lastPosition.equals(Optional.of(current))) {
				lastPosition = Optional.of(current);
				setDirty();
			}
		} else if (lastPosition.isEmpty()) {
			// No known position: scan the saved entity region files off-thread
			// for this identity.
			if (search == null) {
				// Paths are resolved here on the server thread, so the background task receives
				// plain paths.
				LinkedHashMap<ResourceKey<Level>, Path> roots = new LinkedHashMap<>();
				for (ServerLevel level : server.getAllLevels()) {
					roots.put(level.dimension(), DimensionType.getStorageFolder(level.dimension(), server.getWorldPath(LevelResource.ROOT))
							.resolve("entities"));
				}
				UUID expected = identity.orElseThrow();
				// search is never reset, so the scan runs at most once per loaded state.
				search = CompletableFuture.supplyAsync(() -> HerobrineLocator.find(roots, expected));
			}
			if (search.isDone()) {
				try {
					// Failures inside the search surface from join as exceptions and set the error
					// status.
					lastPosition = search.join();
					if (lastPosition.isPresent())
						setDirty();
					else
						recoveryStatus = "Original Herobrine not found on disk; identity kept (no duplicate spawn)";
				} catch (Exception error) {
					recoveryStatus = "Could not locate original Herobrine: inspect server log";
				}
			}
		}
		if (lastPosition.isEmpty())
			return;
		GlobalPos position = lastPosition.orElseThrow();
		ServerLevel level = server.getLevel(position.dimension());
		if (level == null)
			return;
		// The old ticket is removed only when the target has moved to another chunk or dimension.
		if (ticketPosition != null && (!ticketPosition.dimension().equals(position.dimension())
				|| !ChunkPos.containing(ticketPosition.pos()).equals(ChunkPos.containing(position.pos())))) {
			ServerLevel old = server.getLevel(ticketPosition.dimension());
			if (old != null)
				old.getChunkSource().removeTicketWithRadius(RECOVERY, ChunkPos.containing(ticketPosition.pos()), 2);
		}
		ticketPosition = position;
		level.getChunkSource().addTicketWithRadius(RECOVERY, ChunkPos.containing(position.pos()), 2);
		// This resident is the local value from resident(), so a removed entity also counts as
		// missing here.
		if (resident == null)
			recoveryStatus = "Loading the original Herobrine at " + position.pos().toShortString();
	}

	/**
	 * Repeating the held UUID changes nothing and does not mark the data dirty.
	 */
	public void claim(UUID uuid) {
		if (!accepts(uuid))
			throw new IllegalStateException("This world already belongs to another Herobrine identity");
		if (identity.isEmpty()) {
			identity = Optional.of(uuid);
			setDirty();
		}
	}


	/**
	 * The body is empty; calling it forces class initialization, which registers the RECOVERY
	 * ticket type.
	 */
	public static void initialize() {
	}
}
