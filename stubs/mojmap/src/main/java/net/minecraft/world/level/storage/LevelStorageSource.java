// Stand-in for Minecraft's LevelStorageSource: the saves folder and the session of an open world (session.lock held, level.dat written).
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.util.DirectoryLock;

public class LevelStorageSource {
    private final Path baseDir;

    /** Creates the saves folder if there is none. */
    public LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
        try {
            Files.createDirectories(baseDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Path getBaseDir() {
        return baseDir;
    }

    /** Locks saves/NAME for as long as the world is open and writes its level.dat if it has none. */
    public LevelStorageAccess createAccess(String name) throws IOException {
        return new LevelStorageAccess(baseDir.resolve(name));
    }

    public static final class LevelStorageAccess implements AutoCloseable {
        private final Path folder;
        private final DirectoryLock lock;

        LevelStorageAccess(Path folder) throws IOException {
            this.folder = folder;
            this.lock = DirectoryLock.create(folder);
            if (!Files.exists(folder.resolve("level.dat"))) {
                CompoundTag data = new CompoundTag();
                data.putString("LevelName", folder.getFileName().toString());
                CompoundTag root = new CompoundTag();
                root.put("Data", data);
                NbtIo.writeCompressed(root, folder.resolve("level.dat"));
            }
        }

        public Path getLevelPath() {
            return folder;
        }

        @Override
        public void close() throws IOException {
            lock.close();
        }
    }
}
