// Stand-in for Minecraft's DataTracker (intermediary class_2945): an entity's tracked values, with the changes since the last sync; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class class_2945 {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();
    private final class_1297 owner;
    private final Map<class_2940<?>, Object> values;
    private final Set<class_2940<?>> dirty = new LinkedHashSet<>();

    private class_2945(class_1297 owner, Map<class_2940<?>, Object> values) { this.owner = owner; this.values = values; }

    /** A new key for the class; ids count on from the ids its superclasses took. */
    public static synchronized <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> handler) {
        int id = 0;
        for (Class<?> c = entityClass; c != null; c = c.getSuperclass()) {
            Integer next = NEXT_IDS.get(c);
            if (next != null) { id = next; break; }
        }
        NEXT_IDS.put(entityClass, id + 1);
        return new class_2940<>(id, handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Data value id not found: " + key.id() + " in " + owner);
        return (T) values.get(key);
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Data value id not found: " + key.id() + " in " + owner);
        if (!java.util.Objects.equals(values.put(key, value), value)) dirty.add(key);
    }

    public boolean method_12790() { return !dirty.isEmpty(); }

    /** The changed values since the last call, cleared; a client copy takes them with applyChanges. */
    public Map<class_2940<?>, Object> takeChanges() {
        Map<class_2940<?>, Object> out = new LinkedHashMap<>();
        for (class_2940<?> k : dirty) out.put(k, values.get(k));
        dirty.clear();
        return out;
    }

    public void applyChanges(Map<class_2940<?>, Object> changes) { values.putAll(changes); }

    /** Stand-in for DataTracker.Builder: collects the keys and defaults an entity registers. */
    public static class class_9222 {
        private final class_1297 owner;
        private final Map<class_2940<?>, Object> values = new LinkedHashMap<>();

        public class_9222(class_1297 owner) { this.owner = owner; }

        public <T> class_9222 method_56912(class_2940<T> key, T value) {
            if (values.containsKey(key)) throw new IllegalArgumentException("Duplicate id value for " + key.id() + " in " + owner.getClass());
            values.put(key, value);
            return this;
        }

        public class_2945 method_56911() { return new class_2945(owner, values); }
    }
}
