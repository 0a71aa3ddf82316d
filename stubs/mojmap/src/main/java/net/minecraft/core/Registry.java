// Stand-in for Minecraft's Registry: values registered and looked up by id; frozen once the game has started.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new LinkedHashMap<>();
    private boolean frozen;

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key, id), value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.add(key, value);
        return value;
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return registry.add(key, value);
    }

    public Holder.Reference<T> add(ResourceKey<T> key, T value) {
        if (frozen) throw new IllegalStateException("Registry is already frozen (trying to add key " + key + ")");
        if (byId.containsKey(key.identifier())) throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        byId.put(key.identifier(), holder);
        // A value registered twice is not checked here, so the later key replaces the earlier one
        // in the reverse lookup; Minecraft throws on a duplicate value.
        byValue.put(value, holder);
        return holder;
    }

    public void freeze() { frozen = true; }

    public boolean isFrozen() { return frozen; }

    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public T getValue(ResourceKey<T> key) { return getValue(key.identifier()); }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return Optional.ofNullable(byId.get(key.identifier())); }

    public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }
}
