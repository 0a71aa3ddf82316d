// Stand-in for Minecraft's Registry (intermediary class_2378): registers values by id and looks them up both ways; not the game.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2378<T> implements Iterable<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final Map<T, class_6880.class_6883<T>> entries = new IdentityHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) { this.key = key; }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) { return registry.add(id, entry); }

    public static <T> T method_39197(class_2378<T> registry, class_5321<T> key, T entry) { return registry.add(key.method_29177(), entry); }

    public static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T entry) {
        registry.add(id, entry);
        return registry.entries.get(entry);
    }

    private synchronized <E extends T> E add(class_2960 id, E entry) {
        // Only a repeated id throws here; Minecraft's registry also throws when one value is added
        // under a second id.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.method_29177());
        byId.put(id, entry);
        ids.put(entry, id);
        entries.put(entry, new class_6880.class_6883<>(entry));
        return entry;
    }

    public class_5321<? extends class_2378<T>> method_46765() { return key; }
    /**
     * Unknown ids give null here, unlike Minecraft's defaulted registries, which return their
     * default entry.
     */
    public T method_10223(class_2960 id) { return byId.get(id); }
    public class_2960 method_10221(T value) { return ids.get(value); }
    public boolean method_10250(class_2960 id) { return byId.containsKey(id); }
    public Set<class_2960> method_10235() { return byId.keySet(); }
    public Optional<class_6880.class_6883<T>> method_40265(T value) { return Optional.ofNullable(entries.get(value)); }
    public class_6880<T> method_47983(T value) { return entries.get(value); }
    public int size() { return byId.size(); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
