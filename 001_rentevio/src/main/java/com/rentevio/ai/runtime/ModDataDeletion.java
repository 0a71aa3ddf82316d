/*
 * Builds a deletion plan for one Action and then carries it out, keeping every file operation
 * inside the game directory. preview collects existing targets, sums their sizes and adds notes
 * for the user. delete first locks each world folder and, for the default shared root, leases its
 * model.lock files; it then calls preview and removes each target in plan order. check runs before
 * nearly every read or delete and throws on any path outside the game directory or with a symbolic
 * link along it. The shared root is cleared last, after its leases are released, because its lock
 * files live inside it.
 */
package com.rentevio.ai.runtime;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.util.DirectoryLock;

/** Plans and deletes Herobrine's runtime, model, training and learned-state files below the game directory. */
public final class ModDataDeletion {
    /**
     * CPU, CUDA and BOTH touch only backend folders under the runtime directory. worlds() is true
     * for AI, TRAINING and ALL, and shared() only for AI and ALL.
     */
    public enum Action {
        CPU("Delete old CPU backend"),
        CUDA("Delete old CUDA backend"),
        BOTH("Delete old backends"),
        AI("Delete learned AI"),
        TRAINING("Delete training data"),
        ALL("Delete all Herobrine data");
        public final String label;
        Action(String label) { this.label = label; }
        public boolean worlds() { return this == AI || this == TRAINING || this == ALL; }
        public boolean shared() { return this == AI || this == ALL; }
    }

    /**
     * targets holds the existing paths found by preview, in removal order; worlds counts scanned
     * saves and bytes is the targets' total size.
     */
    public record Plan(Action action, List<Path> targets, int worlds, long bytes, List<String> notes) {
        public int files() { return targets.size(); }
    }

    /**
     * All roots are absolute and normalized. shared may lie outside game, so it is deleted only
     * when it equals the default herobrine-shared-ai folder.
     */
    private final Path game, saves, runtime, shared;

    public ModDataDeletion(Path game, Path shared) {
        this.game = game.toAbsolutePath().normalize();
        this.saves = this.game.resolve("saves");
        this.runtime = this.game.resolve("mods/herobrine-runtime");
        this.shared = shared.toAbsolutePath().normalize();
    }

    /**
     * Only existing paths become targets, because add and addMatching skip missing ones. The
     * LinkedHashSet drops duplicates but keeps insertion order.
     */
    public Plan preview(Action action) throws IOException {
        LinkedHashSet<Path> targets = new LinkedHashSet<>();
        ArrayList<String> notes = new ArrayList<>();
        int worldCount = 0;
        if (action == Action.ALL) add(targets, runtime);
        else if (action == Action.CPU || action == Action.CUDA || action == Action.BOTH) {
            if (action != Action.CUDA) add(targets, runtime.resolve("cpu"));
            if (action != Action.CPU) add(targets, runtime.resolve("cuda"));
            Path legacy = runtime.resolve("venv");
            if (Files.exists(legacy, LinkOption.NOFOLLOW_LINKS)) {
                if (action == Action.BOTH) add(targets, legacy);
                else notes.add("Old single-backend venv is not inspected or executed. Use Delete old backends to remove it.");
            }
            notes.add("Managed Python, uv, download cache and install log remain; Delete all Herobrine data removes them.");
        }
        if (action.worlds()) {
            for (Path world : worlds()) {
                worldCount++;
                Path ai = world.resolve("herobrine-ai");
                // ALL takes the whole herobrine-ai folder plus its json and backups, AI takes only
                // modelFile names, and TRAINING takes logs, jsonl data, offline-training* and
                // worker-config-* files.
                if (action == Action.ALL) {
                    add(targets, ai);
                    add(targets, world.resolve("herobrine-ai.json"));
                    add(targets, world.resolve("herobrine-ai.json.cuda-unavailable.bak"));
                    add(targets, world.resolve("herobrine-ai.json.pre-java.bak"));
                } else if (action == Action.AI) {
                    addMatching(targets, ai, ModDataDeletion::modelFile);
                } else {
                    addMatching(targets, ai, name -> name.endsWith(".jsonl") || name.endsWith(".jsonl.tmp")
                        || name.equals("worker.log") || name.startsWith("offline-training")
                        || name.startsWith("worker-config-"));
                }
                if (action == Action.AI || action == Action.ALL) {
                    Path data = world.resolve("data/herobrine");
                    add(targets, data.resolve("learning_v1.dat"));
                    add(targets, data.resolve("paranoia_v1.dat"));
                    add(targets, data.resolve("learning_v1.dat_old"));
                    add(targets, data.resolve("paranoia_v1.dat_old"));
                }
            }
            if (action.shared()) {
                // A custom shared location only yields a note and is never a target.
                if (shared.equals(game.resolve("herobrine-shared-ai"))) {
                    if (action == Action.ALL) add(targets, shared);
                    else addMatching(targets, shared, ModDataDeletion::modelFile);
                } else notes.add("Custom HEROBRINE_SHARED_ROOT is not deleted automatically; see RUNTIME_LOCATIONS.md.");
            }
            if (action == Action.ALL) add(targets, game.resolve("config/herobrine-atmosphere.json"));
            notes.add("Minecraft worlds, existing blocks/entities and the mod JAR remain. Herobrine's identity file is retained to prevent duplicate entities.");
        }
        long bytes = 0;
        // Math.addExact throws ArithmeticException instead of wrapping if the total passes
        // Long.MAX_VALUE.
        for (Path target : targets) bytes = Math.addExact(bytes, size(target));
        return new Plan(action, List.copyOf(targets), worldCount, bytes, List.copyOf(notes));
    }

    /**
     * Locks are taken before preview, so the plan is built while worlds and shared models are
     * held, and a failed lock throws before anything is deleted. finally releases leases, then
     * channels, then world locks on every exit.
     */
    public Plan delete(Action action) throws IOException {
        ArrayList<DirectoryLock> locks = new ArrayList<>();
        ArrayList<FileChannel> channels = new ArrayList<>();
        ArrayList<FileLock> leases = new ArrayList<>();
        try {
            if (action.worlds()) {
                for (Path world : worlds()) {
                    // An OverlappingFileLockException is rewrapped as an IOException naming the
                    // world folder.
                    try { locks.add(DirectoryLock.create(world)); }
                    catch (OverlappingFileLockException e) { throw new IOException("A world is open: " + world.getFileName(), e); }
                }
            }
            if (action.shared() && shared.equals(game.resolve("herobrine-shared-ai"))
                && Files.isDirectory(shared, LinkOption.NOFOLLOW_LINKS)) {
                // check runs before FileChannel.open, which creates model.lock if it is absent, so
                // the file is never created through a link.
                for (Path folder : List.of(shared, shared.resolve("small-2_5m"))) {
                    if (!Files.isDirectory(folder, LinkOption.NOFOLLOW_LINKS)) continue;
                    check(folder);
                    FileChannel channel = FileChannel.open(folder.resolve("model.lock"),
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE);
                    channels.add(channel);
                    try {
                        // tryLock on byte 0 returns null if another process holds it and throws
                        // OverlappingFileLockException if this JVM does; both abort the delete.
                        FileLock lease = channel.tryLock(0, 1, false);
                        if (lease == null) throw new IOException("A shared model is in use: " + folder);
                        leases.add(lease);
                    } catch (OverlappingFileLockException e) {
                        throw new IOException("A shared model is in use: " + folder, e);
                    }
                }
            }
            Plan plan = preview(action);
            // The shared root holds the model locks, so it is emptied first and removed only after they are released.
            Path deferredShared = action == Action.ALL && plan.targets.contains(shared) ? shared : null;
            for (Path target : plan.targets) if (!target.equals(deferredShared)) remove(target);
            if (deferredShared != null) {
                // Leases and channels are cleared after release so finally does not release them
                // again. Only then can remove delete the model.lock files and the root.
                removeExceptLocks(deferredShared);
                for (FileLock lease : leases) lease.release();
                leases.clear();
                for (FileChannel channel : channels) channel.close();
                channels.clear();
                remove(deferredShared);
            }
            return plan;
        } finally {
            for (FileLock lease : leases) try { lease.release(); } catch (IOException ignored) {}
            for (FileChannel channel : channels) try { channel.close(); } catch (IOException ignored) {}
            for (DirectoryLock lock : locks) try { lock.close(); } catch (IOException ignored) {}
        }
    }

    /**
     * A save counts only if it is a real directory holding a regular level.dat. Sorting keeps lock
     * and target order stable, and a missing saves folder gives an empty list.
     */
    private List<Path> worlds() throws IOException {
        check(saves);
        if (!Files.isDirectory(saves, LinkOption.NOFOLLOW_LINKS)) return List.of();
        try (var entries = Files.list(saves)) {
            return entries.filter(path -> Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS)
                && Files.isRegularFile(path.resolve("level.dat"), LinkOption.NOFOLLOW_LINKS)).sorted().toList();
        }
    }

    /**
     * Example: shared.schema3.bak and world.tmp match, while shared.json and world.schema.bak do
     * not.
     */
    private static boolean modelFile(String name) {
        return name.endsWith(".ann") || name.endsWith(".ann.tmp") || name.endsWith(".ann.bak")
            || name.endsWith(".pt") || name.endsWith(".pt.tmp") || name.endsWith(".pt.bak")
            || name.matches("(?:world|shared|[0-9a-fA-F-]{36})\\.schema[0-9]+\\.bak")
            || name.matches("(?:world|shared|[0-9a-fA-F-]{36})\\.tmp");
    }

    /**
     * size runs here only for its checks, so unreadable trees or size overflow fail during preview
     * rather than partway through delete.
     */
    private void add(Set<Path> targets, Path path) throws IOException {
        check(path);
        if (Files.exists(path, LinkOption.NOFOLLOW_LINKS)) { size(path); targets.add(path); }
    }

    private void addMatching(Set<Path> targets, Path directory, Predicate<String> matches) throws IOException {
        check(directory);
        if (!Files.isDirectory(directory, LinkOption.NOFOLLOW_LINKS)) return;
        try (var files = Files.walk(directory)) {
            // Any link below directory aborts the whole preview rather than being skipped.
            // Subfolders are never added; only regular files that pass the predicate are.
            for (Path path : files.filter(p -> !p.equals(directory)).toList()) {
                check(path);
                if (Files.isSymbolicLink(path)) throw new IOException("Linked mod data is unsupported: " + path);
                if (Files.isRegularFile(path, LinkOption.NOFOLLOW_LINKS) && matches.test(path.getFileName().toString())) targets.add(path);
            }
        }
    }

    /**
     * The link scan climbs to game itself. For game/saves/w/herobrine-ai it tests herobrine-ai, w,
     * saves and game.
     */
    private void check(Path path) throws IOException {
        Path absolute = path.toAbsolutePath().normalize();
        if (!absolute.startsWith(game) || absolute.equals(game)) throw new IOException("Refusing a path outside the game directory: " + path);
        for (Path current = absolute; current.startsWith(game); current = current.getParent())
            if (Files.isSymbolicLink(current)) throw new IOException("Linked mod data is unsupported: " + current);
    }

    /**
     * The link scan starts at the parent, so the path itself may be a link, which lets callers
     * delete a link entry without following it.
     */
    private void checkParents(Path path) throws IOException {
        Path absolute = path.toAbsolutePath().normalize();
        if (!absolute.startsWith(game) || absolute.equals(game)) throw new IOException("Refusing a path outside the game directory: " + path);
        if (absolute.getParent() != null) check(absolute.getParent());
    }

    private long size(Path path) throws IOException {
        check(path);
        if (!Files.exists(path, LinkOption.NOFOLLOW_LINKS)) return 0;
        long[] total = new long[1];
        Files.walkFileTree(path, new SimpleFileVisitor<>() {
            @Override public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) throws IOException {
                // walkFileTree does not follow links, so they count as zero bytes.
                total[0] = Math.addExact(total[0], attributes.isSymbolicLink() ? 0 : attributes.size());
                return FileVisitResult.CONTINUE;
            }
        });
        return total[0];
    }

    /**
     * Files are deleted as they are visited and each directory after its contents. Any error stops
     * the walk, so earlier targets stay deleted and later ones remain.
     */
    private void remove(Path path) throws IOException {
        check(path);
        if (!Files.exists(path, LinkOption.NOFOLLOW_LINKS)) return;
        Files.walkFileTree(path, new SimpleFileVisitor<>() {
            @Override public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) throws IOException {
                checkParents(file);
                Files.delete(file);
                return FileVisitResult.CONTINUE;
            }

            @Override public FileVisitResult postVisitDirectory(Path directory, IOException error) throws IOException {
                if (error != null) throw error;
                check(directory);
                Files.delete(directory);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /**
     * Reverse path order puts children before parents, so a directory is deleted once it is empty.
     * A folder still holding model.lock stays, and so does root.
     */
    private void removeExceptLocks(Path root) throws IOException {
        check(root);
        if (!Files.isDirectory(root, LinkOption.NOFOLLOW_LINKS)) return;
        try (var entries = Files.walk(root)) {
            for (Path path : entries.sorted(Comparator.reverseOrder()).toList()) {
                if (path.equals(root) || path.getFileName().toString().equals("model.lock")) continue;
                if (Files.isSymbolicLink(path)) { checkParents(path); Files.delete(path); continue; }
                check(path);
                if (Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS)) {
                    try (var contents = Files.list(path)) { if (contents.findAny().isEmpty()) Files.delete(path); }
                } else Files.deleteIfExists(path);
            }
        }
    }
}
