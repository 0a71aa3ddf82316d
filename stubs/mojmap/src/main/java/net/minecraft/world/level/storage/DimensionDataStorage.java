// Stand-in for Minecraft's DimensionDataStorage: saved data loaded from and written to data/<namespace>/<path>.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger(DimensionDataStorage.class);
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    public Path getDataFile(Identifier id) {
        Path namespaced = id.getNamespace().equals(Identifier.DEFAULT_NAMESPACE) ? folder : folder.resolve(id.getNamespace());
        return namespaced.resolve(id.getPath() + ".dat");
    }

    /** The cached data, else the data read from its file, else a new one; a file that fails to decode is logged and replaced. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T data = (T) cache.get(type);
        if (data == null) {
            data = read(type);
            cache.put(type, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedDataType<T> type) {
        return (T) cache.get(type);
    }

    private <T extends SavedData> T read(SavedDataType<T> type) {
        Path file = getDataFile(type.id());
        if (Files.exists(file)) {
            try {
                CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
                // The file's data version and the type's data fixer are not applied here, unlike
                // Minecraft, which upgrades old saved data before decoding it.
                var decoded = type.codec().parse(NbtOps.INSTANCE, root.getCompoundOrEmpty("data"));
                if (decoded.isSuccess()) return decoded.getOrThrow();
                LOGGER.error("Failed to decode saved data {}: {}", type.id(), decoded.errorMessage());
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Failed to read saved data {}", type.id(), e);
            }
        }
        return type.constructor().get();
    }

    /** Writes every dirty entry (through a temporary file) and clears its dirty flag. */
    @SuppressWarnings("unchecked")
    public void saveAndJoin() {
        // Writes synchronously on the calling thread, whereas Minecraft's saveAndJoin starts the
        // writes in the background and then waits for them.
        for (Map.Entry<SavedDataType<?>, SavedData> entry : cache.entrySet()) {
            if (!entry.getValue().isDirty()) continue;
            SavedDataType<SavedData> type = (SavedDataType<SavedData>) entry.getKey();
            try {
                CompoundTag root = new CompoundTag();
                root.put("data", type.codec().encodeStart(NbtOps.INSTANCE, entry.getValue()).getOrThrow());
                NbtUtils.addCurrentDataVersion(root);
                Path file = getDataFile(type.id());
                Files.createDirectories(file.getParent());
                Path temp = file.resolveSibling(file.getFileName() + ".tmp");
                NbtIo.writeCompressed(root, temp);
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
                entry.getValue().setDirty(false);
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Could not save data {}", type.id(), e);
            }
        }
    }
}
