/*
 * Checks that a world keeps a single Herobrine. HerobrineWorldState claims the UUID of the first
 * one added, refuses other UUIDs even when none is alive, and holds a herobrine:resident ticket at
 * his chunk. If his position is unknown, it searches the overworld's entity region files; when
 * that fails, it reports a status rather than spawning another. savedFarAway prepares the world
 * for the last two tests, with him saved at x 3000.5.
 */
package com.rentevio.world;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.Stand;
import com.rentevio.entity.HerobrineEntities;
import com.rentevio.entity.HerobrineEntity;
import com.rentevio.learning.LearningDirector;

import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: one Herobrine per world, his last position kept loaded, and recovery from the entity region files. */
class ResidentTest {
	static HerobrineEntity spawn(ServerLevel level, double x) {
		HerobrineEntity herobrine = new HerobrineEntity(HerobrineEntities.HEROBRINE, level);
		herobrine.snapTo(x, 64, 0.5, 0, 0);
		// Null means the level refused the entity, which is how a second UUID shows.
		return level.addFreshEntity(herobrine) ? herobrine : null;
	}

	static boolean ticketAt(ServerLevel level, int chunkX) {
		return level.getChunkSource().tickets().containsKey(new ServerChunkCache.Ticket(
				BuiltInRegistries.TICKET_TYPE.getValue(Identifier.parse("herobrine:resident")), new ChunkPos(chunkX, 0), 2));
	}

	@Test
	void onlyTheClaimedHerobrineLivesAndHisPlaceStaysLoaded(@TempDir Path dir) {
		MinecraftServer server = Stand.small(dir);
		server.getPlayerList().join("Steve");
		ServerLevel level = server.overworld();
		HerobrineEntity herobrine = spawn(level, 20.5);
		HerobrineWorldState state = HerobrineWorldState.get(server);
		assertEquals(herobrine.getUUID(), state.identity().orElseThrow());
		server.tick(20);
		// x 20.5 is in chunk 1 (20 >> 4) and x 3000.5 in chunk 187 (3000 >> 4); after the move the
		// ticket follows him and the old one is gone.
		assertTrue(ticketAt(level, 1));
		herobrine.snapTo(3000.5, 64, 0.5, 0, 0);
		server.tick(20);
		assertTrue(ticketAt(level, 187) && !ticketAt(level, 1));
		herobrine.discard();
		assertNull(spawn(level, 5.5)); // another UUID, even with none alive
		// A new entity that carries the claimed UUID is accepted and becomes the resident.
		HerobrineEntity same = new HerobrineEntity(HerobrineEntities.HEROBRINE, level);
		same.setUUID(herobrine.getUUID());
		assertTrue(level.addFreshEntity(same));
		assertSame(same, state.resident());
		server.stop();
	}

	@Test
	void unknownPositionIsFoundInTheRegionFiles(@TempDir Path dir) {
		UUID id = savedFarAway(dir).getUUID();
		MinecraftServer server = Stand.small(dir);
		ServerPlayer player = server.getPlayerList().join("Steve");
		HerobrineWorldState state = HerobrineWorldState.get(server);
		// preview reports the search while it runs; the resident then appears at x 3000.5, and
		// only once.
		assertEquals("Locating the original Herobrine", LearningDirector.get(server).preview(player));
		Stand.until(server, () -> state.resident() != null);
		assertEquals(id, state.resident().getUUID());
		assertEquals(3000.5, state.resident().getX());
		assertEquals(1, server.overworld().getAllEntities().stream().filter(e -> e instanceof HerobrineEntity).count());
		server.stop();
	}

	@Test
	void oversizedChunkIsSkippedAndNoDuplicateSpawns(@TempDir Path dir) throws Exception {
		savedFarAway(dir);
		// Chunk 187 lies in region 5 (187 >> 5), so his entities are saved in r.5.0.mca.
		try (RandomAccessFile region = new RandomAccessFile(dir.resolve("world/entities/r.5.0.mca").toFile(), "rw")) {
			int location;
			while ((location = region.readInt()) == 0) {} // the first chunk in the header
			// A header entry keeps the sector offset in its upper 24 bits and sectors are 4096
			// bytes, so this seeks to the chunk's four-byte length.
			region.seek((long) (location >>> 8) * 4096);
			region.writeInt(16_777_217); // its length, over 16 MiB
		}
		MinecraftServer server = Stand.small(dir);
		ServerPlayer player = server.getPlayerList().join("Steve");
		HerobrineWorldState state = HerobrineWorldState.get(server);
		String lost = "Original Herobrine not found on disk; identity kept (no duplicate spawn)";
		// Waits for the exact status that recovery ends with; the resident stays null.
		Stand.until(server, () -> state.recoveryStatus().equals(lost));
		assertEquals(lost, LearningDirector.get(server).preview(player));
		assertNull(state.resident());
		server.stop();
	}

	/** A world whose Herobrine was claimed and saved 3000 blocks away before his position was recorded. */
	static HerobrineEntity savedFarAway(Path dir) {
		MinecraftServer server = Stand.small(dir);
		HerobrineEntity herobrine = spawn(server.overworld(), 3000.5);
		server.stop();
		return herobrine;
	}
}
