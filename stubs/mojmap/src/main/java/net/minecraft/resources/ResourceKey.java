// Stand-in for Minecraft's ResourceKey: an id within a named registry.
package net.minecraft.resources;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private final Identifier registry;
    private final Identifier identifier;

    /**
     * Each call makes a new key, so equal keys match only by equals; the game interns keys into
     * one object.
     */
    private ResourceKey(Identifier registry, Identifier identifier) {
        this.registry = registry;
        this.identifier = identifier;
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier identifier) {
        return new ResourceKey<>(registry.identifier, identifier);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier identifier) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), identifier);
    }

    public static <T> Codec<ResourceKey<T>> codec(ResourceKey<? extends Registry<T>> registry) {
        return Identifier.CODEC.xmap(id -> create(registry, id), ResourceKey::identifier);
    }

    public Identifier identifier() { return identifier; }

    public Identifier registry() { return registry; }

    public boolean isFor(ResourceKey<? extends Registry<?>> registry) { return this.registry.equals(registry.identifier); }

    @Override public boolean equals(Object other) { return other instanceof ResourceKey<?> key && key.registry.equals(registry) && key.identifier.equals(identifier); }

    @Override public int hashCode() { return 31 * registry.hashCode() + identifier.hashCode(); }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + identifier + "]"; }
}
