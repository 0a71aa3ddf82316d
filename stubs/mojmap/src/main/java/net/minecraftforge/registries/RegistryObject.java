// Stand-in for Forge's RegistryObject: a handle whose value exists once its DeferredRegister has registered; not Forge.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.Identifier;

public final class RegistryObject<T> implements Supplier<T> {
    private final Identifier id;
    T value;

    RegistryObject(Identifier id) {
        this.id = id;
    }

    public Identifier getId() {
        return id;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    /** The value, or the other before its DeferredRegister has registered (or with no mod loader to register it). */
    public T orElse(T other) {
        return value != null ? value : other;
    }
}
