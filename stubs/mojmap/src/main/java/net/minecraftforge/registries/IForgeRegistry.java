// Stand-in for Forge's IForgeRegistry: one of the game's registries, which mods register into by id; not Forge.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

public interface IForgeRegistry<V> {
    void register(Identifier key, V value);

    /** Forge's registries are the game's own, so what a mod registers is found (and saved) as vanilla entries are. */
    static <V> IForgeRegistry<V> of(Registry<V> registry) {
        return (key, value) -> Registry.register(registry, key, value);
    }
}
