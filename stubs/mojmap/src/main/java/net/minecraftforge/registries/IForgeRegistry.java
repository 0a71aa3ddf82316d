// Stand-in for Forge's IForgeRegistry: values registered and looked up by id; not Forge.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public interface IForgeRegistry<V> {
    void register(Identifier key, V value);

    V getValue(Identifier key);

    static <V> IForgeRegistry<V> create() {
        Map<Identifier, V> values = new LinkedHashMap<>();
        return new IForgeRegistry<>() {
            @Override
            public void register(Identifier key, V value) {
                if (values.putIfAbsent(key, value) != null) throw new IllegalStateException("Duplicate registration " + key);
            }

            @Override
            public V getValue(Identifier key) {
                return values.get(key);
            }
        };
    }
}
