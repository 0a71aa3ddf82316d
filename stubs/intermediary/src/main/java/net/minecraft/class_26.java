// Stand-in for Minecraft's PersistentStateManager (intermediary class_26): saved data by name, read from and written to data/NAME.dat under the world folder; not the game.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_26 {
    private final Path directory;
    private final Map<String, class_18> loaded = new LinkedHashMap<>();

    public class_26(Path directory) { this.directory = directory; }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        class_18 s = loaded.get(id);
        if (s == null) {
            Path file = directory.resolve(id + ".dat");
            if (Files.exists(file)) {
                try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
                    s = type.deserializer().apply(class_2487.read(in).method_10562("data"), class_7225.class_7874.STAND_IN);
                } catch (IOException e) {
                    throw new UncheckedIOException("reading " + file, e);
                }
            } else {
                s = type.constructor().get();
            }
            loaded.put(id, s);
        }
        return (T) s;
    }

    /** Writes each dirty state to its file. */
    public void method_17916() {
        loaded.forEach((id, s) -> {
            if (!s.method_79()) return;
            class_2487 root = new class_2487();
            root.method_10566("data", s.method_75(new class_2487(), class_7225.class_7874.STAND_IN));
            Path file = directory.resolve(id + ".dat");
            try {
                Files.createDirectories(directory);
                // Writes the bare compound payload, uncompressed and with no root type or name,
                // whereas Minecraft saves these files as gzip-compressed NBT with a named root.
                try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) { root.write(out); }
            } catch (IOException e) {
                throw new UncheckedIOException("writing " + file, e);
            }
            s.method_78(false);
        });
    }
}
