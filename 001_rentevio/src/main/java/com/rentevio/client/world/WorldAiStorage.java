/*
 * Reads and changes the Herobrine AI data of one world save, given its folder: the herobrine-ai
 * directory, the herobrine-ai.json settings and an NBT learning file in the overworld storage
 * folder. summary, reset, configure and train each call validate first. The three that write
 * (reset, configure, train) then hold the world's DirectoryLock for their whole body, so they fail
 * while this game has the world open, while summary only reads and takes no lock. resetLocked, tag
 * and writeTag are called only from inside those locked bodies. tag supplies a default learning
 * root when no file exists, and writeTag stores the root through a temporary file.
 */
package com.rentevio.client.world;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentevio.ai.runtime.EngineSettings;
import com.rentevio.ai.runtime.JavaLearner;
import com.rentevio.learning.LearningState;

import java.io.IOException;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.util.DirectoryLock;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * Per-world storage operations; changes require the save to be closed.
 */
public final class WorldAiStorage {
    /**
     * Byte totals by file type for the top-level herobrine-ai directory. checkpoints counts the
     * .ann files whose sizes make up modelBytes.
     */
    public record Summary(long modelBytes, long replayBytes, int checkpoints,
                          long legacyBytes) {}

    private WorldAiStorage() {
    }

    private static Path learning(Path world) {
        return DimensionType.getStorageFolder(Level.OVERWORLD, world)
                .resolve("data/herobrine/learning_v1.dat");
    }

    /**
     * Rejects a world that is itself a symbolic link or has no regular level.dat. It then walks
     * from each AI path up to the world folder and checks every step for a link. The paths need
     * not exist, because a missing path is not a link, so only existing links fail. The walk stops
     * before the world folder, which was already checked above.
     */
    public static void validate(Path world) throws Exception {
        if (Files.isSymbolicLink(world)
                || !Files.isRegularFile(world.resolve("level.dat"))) {
            throw new IllegalArgumentException("Not a regular Minecraft world");
        }
        for (Path sensitive : List.of(world.resolve("herobrine-ai"),
                world.resolve("herobrine-ai.json"), learning(world))) {
            for (Path path = sensitive; path != null && !path.equals(world);
                 path = path.getParent()) {
                if (Files.isSymbolicLink(path)) {
                    throw new IllegalArgumentException(
                            "Linked AI/data paths are unsupported");
                }
            }
        }
    }

    private static DirectoryLock lock(Path world) throws IOException {
        try {
            return DirectoryLock.create(world);
        } catch (OverlappingFileLockException alreadyLocked) {
            throw new IOException("World is open; close it before changing AI data",
                    alreadyLocked);
        }
    }

    public static Summary summary(Path world) throws Exception {
        validate(world);
        long model = 0;
        long replay = 0;
        long legacy = 0;
        int checkpoints = 0;
        Path data = world.resolve("herobrine-ai");
        if (Files.isDirectory(data)) {
            try (Stream<Path> files = Files.list(data)) {
                // Only direct children are examined, and NOFOLLOW_LINKS skips links and
                // subdirectories. The three suffix groups cannot overlap, so each file is counted
                // at most once.
                for (Path file : files.toList()) {
                    if (!Files.isRegularFile(file, LinkOption.NOFOLLOW_LINKS)) {
                        continue;
                    }
                    String name = file.getFileName().toString();
                    if (name.endsWith(".ann")) {
                        model += Files.size(file);
                        checkpoints++;
                    }
                    if (name.endsWith(".jsonl")) {
                        replay += Files.size(file);
                    }
                    if (name.endsWith(".pt") || name.endsWith(".pt.bak") ||
                            name.matches(".*\\.schema[0-9]+\\.bak")) {
                        legacy += Files.size(file);
                    }
                }
            }
        }
        return new Summary(model, replay, checkpoints, legacy);
    }

    private static CompoundTag tag(Path world) throws Exception {
        Path path = learning(world);
        if (Files.exists(path)) {
            // The read is capped at 32L << 20, which is 33,554,432 bytes of NBT accounting.
            return NbtIo.readCompressed(path, NbtAccounter.create(32L << 20));
        }
        // With no file, a root is built from a default LearningState under "data" and stamped with
        // the current data version, so callers treat it like a file that was read.
        CompoundTag root = new CompoundTag();
        LearningState state = new LearningState();
        root.put("data", LearningState.CODEC.encodeStart(
                NbtOps.INSTANCE, state).getOrThrow());
        NbtUtils.addCurrentDataVersion(root);
        return root;
    }

    private static void writeTag(Path world, CompoundTag root) throws Exception {
        Path path = learning(world);
        Files.createDirectories(path.getParent());
        // Writing to learning_v1.dat.tmp first and then moving it over the target means a failed
        // write leaves the previous file in place.
        Path temp = path.resolveSibling(path.getFileName() + ".tmp");
        NbtIo.writeCompressed(root, temp);
        Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
    }

    private static void resetLocked(Path world) throws Exception {
        CompoundTag root = tag(world);
        // Only the players compound is emptied, and other keys already under data, such as
        // world_brain_id, are kept.
        root.getCompoundOrEmpty("data").put("players", new CompoundTag());
        writeTag(world, root);
        Path data = world.resolve("herobrine-ai");
        if (Files.isDirectory(data)) {
            try (Stream<Path> files = Files.list(data)) {
                for (Path file : files.toList()) {
                    // Both finished .ann checkpoints and leftover .ann.tmp files are removed,
                    // while other files such as .jsonl replay stay.
                    if (file.getFileName().toString().endsWith(".ann") ||
                            file.getFileName().toString().endsWith(".ann.tmp")) {
                        Files.delete(file);
                    }
                }
            }
        }
    }

    public static void reset(Path world) throws Exception {
        validate(world);
        try (DirectoryLock ignored = lock(world)) {
            resetLocked(world);
        }
    }

    public static void configure(Path world, EngineSettings requested)
            throws Exception {
        validate(world);
        try (DirectoryLock ignored = lock(world)) {
            EngineSettings old = Files.exists(world.resolve("herobrine-ai.json"))
                    ? EngineSettings.read(world) : EngineSettings.CLIENT_DEFAULT;
            // If no settings file exists, the comparison is against CLIENT_DEFAULT. A different
            // size resets the learned players and .ann checkpoints before the new settings are
            // migrated and written. Changing only rl or memory keeps them.
            if (!old.size().equals(requested.size())) {
                resetLocked(world);
            }
            EngineSettings.loadAndMigrate(world, requested);
            requested.write(world);
        }
    }

    public static String train(Path world, int epochs) throws Exception {
        validate(world);
        try (DirectoryLock ignored = lock(world)) {
            EngineSettings settings = EngineSettings.loadAndMigrate(
                    world, EngineSettings.CLIENT_DEFAULT);
        // summary validates again and sums file sizes. Training needs at least one byte of .jsonl
        // replay.
        Summary summary = summary(world);
        if (summary.replayBytes() == 0) {
            throw new IllegalStateException(
                    "No recorded data yet; play with learning enabled first");
        }
        CompoundTag root = tag(world);
        CompoundTag learningTag = root.getCompoundOrEmpty("data");
        String worldId = learningTag.getStringOr("world_brain_id", "");
        // A blank or missing brain id is replaced by a random UUID and saved right away, so later
        // runs reuse the same id.
        if (worldId.isBlank()) {
            worldId = UUID.randomUUID().toString();
            learningTag.putString("world_brain_id", worldId);
            root.put("data", learningTag);
            writeTag(world, root);
        }
        Path aiDir = world.resolve("herobrine-ai");
        Files.createDirectories(aiDir);
        // try-with-resources closes the learner before the catch block below runs.
        try (JavaLearner javaLearner = new JavaLearner(
                aiDir, UUID.fromString(worldId), settings)) {
            JsonObject result = javaLearner.trainRecorded(epochs);
            Files.writeString(aiDir.resolve("offline-training-result.json"),
                    result.toString());
            Files.writeString(aiDir.resolve("offline-training.log"),
                    "Bundled Java CPU training completed. No external process or downloads.\n");
            long steps = result.get("training_steps").getAsLong();
            // This throw is still inside the try, so the catch below replaces the success log with
            // "Training failed: No consecutive observation pairs…". The result JSON written above
            // stays on disk.
            if (steps == 0) {
                throw new IllegalStateException(
                        "No consecutive observation pairs; collect more data first");
            }
            int accepted = 0;
            // Every report's accepted_epochs is added up, so reports of 3 and 2 give "kept 5
            // passes".
            for (JsonElement report
                    : result.getAsJsonArray("reports")) {
                accepted += report.getAsJsonObject()
                        .get("accepted_epochs").getAsInt();
            }
            return "Trained on " + steps + " pairs; kept " + accepted
                    + " passes (details in training result)";
        } catch (Exception failed) {
            // Any failure after the directory exists, including one from the JavaLearner
            // constructor, leaves this message in the log before the exception propagates.
            Files.writeString(aiDir.resolve("offline-training.log"),
                    "Training failed: " + failed.getMessage());
            throw failed;
        }
        }
    }
}
