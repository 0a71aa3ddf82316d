// Stand-in for Minecraft's SynchedEntityData: an entity's values that are sent to watching clients when changed.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Map<Integer, Item<?>> items;
    private boolean dirty;

    private SynchedEntityData(Map<Integer, Item<?>> items) {
        this.items = items;
    }

    /** Ids continue after those of the superclasses, so each class in a hierarchy gets its own. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) id += ID_COUNTS.getOrDefault(c, 0);
        // No upper bound is checked here, while the game rejects an id above 254.
        int own = ID_COUNTS.merge(owner, 1, Integer::sum) - 1;
        return new EntityDataAccessor<>(id + own, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        Item<?> item = items.get(accessor.id());
        if (item == null) throw new IllegalArgumentException("Unknown data id " + accessor.id());
        return (T) item.value;
    }

    @SuppressWarnings("unchecked")
    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        Item<T> item = (Item<T>) items.get(accessor.id());
        if (item == null) throw new IllegalArgumentException("Unknown data id " + accessor.id());
        // The owning entity is not told of the change, unlike the game, which calls its
        // onSyncedDataUpdated.
        if (!Objects.equals(item.value, value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
        }
    }

    public boolean isDirty() { return dirty; }

    /** The changed values since the last call, or null when nothing changed. */
    public List<DataValue<?>> packDirty() {
        if (!dirty) return null;
        List<DataValue<?>> values = new ArrayList<>();
        for (Item<?> item : items.values()) if (item.dirty) {
            item.dirty = false;
            values.add(item.value());
        }
        dirty = false;
        return values;
    }

    private static final class Item<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        Item(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }

        DataValue<T> value() { return new DataValue<>(accessor.id(), accessor.serializer(), value); }
    }

    /** One value as sent in a packet. */
    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {}

    /** Collects the values an entity defines, with their defaults. */
    public static final class Builder {
        private final Map<Integer, Item<?>> items = new TreeMap<>();

        /**
         * The entity is ignored here; the game keeps it so it can report changes to it.
         */
        public Builder(Object entity) {}

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (items.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            items.put(accessor.id(), new Item<>(accessor, value));
            return this;
        }

        public SynchedEntityData build() { return new SynchedEntityData(items); }
    }
}
