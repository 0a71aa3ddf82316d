// Stand-in for Minecraft's entity storage: a dimension's entities in Anvil region files (entities/r.X.Z.mca), zlib-compressed chunks.
package net.minecraft.world.level.chunk.storage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.ChunkPos;

/**
 * Loads or saves a whole folder of entity region files in one synchronous call, unlike Minecraft's
 * EntityStorage, which loads and stores one chunk at a time through an asynchronous I/O worker.
 */
public final class EntityStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger(EntityStorage.class);
    private static final int SECTOR = 4096;

    private EntityStorage() {}

    /** Every chunk's saved entity compounds in the folder's region files. */
    public static Map<ChunkPos, List<CompoundTag>> read(Path folder) throws IOException {
        Map<ChunkPos, List<CompoundTag>> chunks = new LinkedHashMap<>();
        if (!Files.isDirectory(folder)) return chunks;
        try (DirectoryStream<Path> regions = Files.newDirectoryStream(folder, "r.*.*.mca")) {
            for (Path region : regions) {
                try (RandomAccessFile file = new RandomAccessFile(region.toFile(), "r")) {
                    if (file.length() < 2 * SECTOR) continue;
                    int[] locations = new int[1024];
                    for (int i = 0; i < 1024; i++) locations[i] = file.readInt();
                    for (int location : locations) {
                        if (location >>> 8 < 2) continue;
                        file.seek((long) (location >>> 8) * SECTOR);
                        int length = file.readInt();
                        // A chunk whose length runs past the file is corrupt: the game logs it and leaves it out.
                        if (length < 1 || file.getFilePointer() + length > file.length()) {
                            LOGGER.warn("Skipping a corrupt entity chunk in {}", region);
                            continue;
                        }
                        RegionFileVersion version = RegionFileVersion.fromId(file.readUnsignedByte());
                        byte[] data = new byte[length - 1];
                        file.readFully(data);
                        // A compression id this class does not know, such as LZ4 or one carrying
                        // the external-chunk flag, makes this code skip the chunk silently,
                        // whereas Minecraft decompresses LZ4 and reads external chunks from a
                        // c.X.Z.mcc file.
                        if (version == null) continue;
                        try (DataInputStream input = new DataInputStream(version.wrap(new java.io.ByteArrayInputStream(data)))) {
                            CompoundTag chunk = NbtIo.read(input, NbtAccounter.create(32L * 1024 * 1024));
                            int[] position = chunk.get("Position") instanceof IntArrayTag p ? p.values() : new int[]{0, 0};
                            List<CompoundTag> entities = new ArrayList<>();
                            for (Tag entity : chunk.getListOrEmpty("Entities")) if (entity instanceof CompoundTag tag) entities.add(tag);
                            chunks.put(new ChunkPos(position[0], position[1]), entities);
                        }
                    }
                }
            }
        }
        return chunks;
    }

    /** Rewrites the folder: one region file per 32x32 chunks holding entities; region files left without any are deleted. */
    public static void write(Path folder, Map<ChunkPos, List<CompoundTag>> chunks) throws IOException {
        Files.createDirectories(folder);
        Map<String, Map<Integer, CompoundTag>> regions = new HashMap<>();
        for (Map.Entry<ChunkPos, List<CompoundTag>> entry : chunks.entrySet()) {
            if (entry.getValue().isEmpty()) continue;
            ChunkPos pos = entry.getKey();
            CompoundTag chunk = new CompoundTag();
            NbtUtils.addCurrentDataVersion(chunk);
            chunk.put("Position", new IntArrayTag(new int[]{pos.x(), pos.z()}));
            ListTag entities = new ListTag();
            entities.addAll(entry.getValue());
            chunk.put("Entities", entities);
            regions.computeIfAbsent("r." + pos.getRegionX() + "." + pos.getRegionZ() + ".mca", k -> new TreeMap<>())
                    .put((pos.x() & 31) + (pos.z() & 31) * 32, chunk);
        }
        try (DirectoryStream<Path> old = Files.newDirectoryStream(folder, "r.*.*.mca")) {
            for (Path file : old) if (!regions.containsKey(file.getFileName().toString())) Files.delete(file);
        }
        for (Map.Entry<String, Map<Integer, CompoundTag>> region : regions.entrySet()) {
            int[] locations = new int[1024];
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int sector = 2;
            for (Map.Entry<Integer, CompoundTag> chunk : region.getValue().entrySet()) {
                ByteArrayOutputStream compressed = new ByteArrayOutputStream();
                try (DataOutputStream out = new DataOutputStream(RegionFileVersion.VERSION_DEFLATE.wrap(compressed))) {
                    NbtIo.write(chunk.getValue(), out);
                }
                ByteArrayOutputStream block = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(block);
                out.writeInt(compressed.size() + 1);
                out.writeByte(RegionFileVersion.VERSION_DEFLATE.getId());
                compressed.writeTo(out);
                int sectors = (block.size() + SECTOR - 1) / SECTOR;
                block.write(new byte[sectors * SECTOR - block.size()]);
                locations[chunk.getKey()] = sector << 8 | sectors;
                sector += sectors;
                block.writeTo(body);
            }
            Path temp = folder.resolve(region.getKey() + ".tmp");
            try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(temp))) {
                for (int location : locations) out.writeInt(location);
                // The second header sector, which in Minecraft holds each chunk's last-save
                // timestamp, is written as zeros here.
                out.write(new byte[SECTOR]);
                body.writeTo(out);
            }
            Files.move(temp, folder.resolve(region.getKey()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
