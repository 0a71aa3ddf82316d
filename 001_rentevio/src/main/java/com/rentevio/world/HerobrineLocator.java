/*
 * Reads region files by hand. In each dimension, every stored chunk of each r.X.Z.mca file is
 * decompressed, either inline or from its c.X.Z.mcc file, and read as NBT. The first entity whose
 * UUID matches returns its block position and dimension. Map iteration order decides which
 * dimension is searched first.
 */
package com.rentevio.world;

import com.rentevio.HerobrineMod;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.storage.RegionFileVersion;
import net.minecraft.world.phys.Vec3;

/** Finds an entity's saved position by scanning the entity region files of each dimension for its UUID. */
final class HerobrineLocator {
	private HerobrineLocator() {}

	static Optional<GlobalPos> find(Map<ResourceKey<Level>, Path> roots, UUID expected) {
		// Give up after 30 seconds.
		long deadline = System.nanoTime() + 30000000000L;
		for (Map.Entry<ResourceKey<Level>, Path> root : roots.entrySet()) {
			if (!Files.isDirectory(root.getValue())) continue;
			try (DirectoryStream<Path> regions = Files.newDirectoryStream(root.getValue(), "r.*.*.mca")) {
				for (Path regionPath : regions) {
					// A name such as r.-1.2.mca splits into r, -1, 2 and mca, giving region (-1,
					// 2).
					String[] parts = regionPath.getFileName().toString().split("\\.");
					int regionX = Integer.parseInt(parts[1]);
					int regionZ = Integer.parseInt(parts[2]);
					try (RandomAccessFile file = new RandomAccessFile(regionPath.toFile(), "r")) {
						// Smaller files cannot hold the two 4096-byte header tables.
						if (file.length() < 8192L) continue;
						int[] offsets = new int[1024];
						// Each location entry packs the start sector in its upper 24 bits and the
						// sector count in its low 8 bits.
						for (int i = 0; i < 1024; i++) offsets[i] = file.readInt();
						for (int index = 0; index < 1024; index++) {
							if (System.nanoTime() > deadline) return Optional.empty();
							int sectors = offsets[index] >>> 8;
							// Start sectors 0 and 1 are the header itself, so they mark an absent
							// chunk.
							if (sectors < 2) continue;
							// Sectors are 4096 bytes, so start sector 3 is byte 12288.
							long offset = sectors * 4096L;
							if (offset + 5L > file.length()) continue;
							file.seek(offset);
							int length = file.readInt();
							int rawType = file.readUnsignedByte();
							// The length covers the type byte plus the payload, so the data ends
							// at offset + 4 + length.
							if (length < 1 || length > 16_777_216 || offset + 4L + length > file.length()) continue;
							RegionFileVersion version = RegionFileVersion.fromId(rawType & 127);
							if (version == null) continue;
							// Entries run row by row over 32x32 chunks: index 33 in region (-1, 0)
							// is chunk (-31, 1).
							int chunkX = regionX * 32 + index % 32;
							int chunkZ = regionZ * 32 + index / 32;
							InputStream source;
							if ((rawType & 128) != 0) {
								Path externalChunk = regionPath.getParent().resolve("c." + chunkX + "." + chunkZ + ".mcc");
								if (!Files.isRegularFile(externalChunk)) continue;
								source = Files.newInputStream(externalChunk);
							} else {
								// The buffer is one byte shorter than the length because the type
								// byte was already read.
								byte[] compressed = new byte[length - 1];
								file.readFully(compressed);
								source = new ByteArrayInputStream(compressed);
							}
							try (InputStream raw = source; DataInputStream input = new DataInputStream(version.wrap(raw))) {
								var chunk = NbtIo.read(input, NbtAccounter.create(32L * 1024L * 1024L));
								for (Tag entityTag : chunk.getListOrEmpty("Entities")) {
									if (entityTag instanceof CompoundTag entity
											&& entity.read("UUID", UUIDUtil.CODEC).filter(expected::equals).isPresent()) {
										var pos = entity.read("Pos", Vec3.CODEC);
										if (pos.isPresent()) return Optional.of(GlobalPos.of(root.getKey(), BlockPos.containing(pos.get())));
									}
								}
							} catch (IOException error) {
								// An unreadable chunk is skipped.
							}
						}
					}
				}
			} catch (Exception error) {
				// Any other failure, such as a region name that does not parse, ends the scan of
				// this dimension only; the next root is still searched.
				HerobrineMod.LOGGER.warn("Unable to scan old Herobrine entity locations", error);
			}
		}
		return Optional.empty();
	}
}
