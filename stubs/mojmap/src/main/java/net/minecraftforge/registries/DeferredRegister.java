// Stand-in for Forge's DeferredRegister: holds a mod's entries and registers them when the mod bus posts RegisterEvent; not Forge.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.Identifier;
import net.minecraftforge.eventbus.api.IEventBus;

public final class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(Identifier.fromNamespaceAndPath(modid, name));
        entries.put(object, supplier);
        return object;
    }

    public void register(IEventBus bus) {
        // Every RegisterEvent registers all entries, whatever registry the event is for; Forge's
        // listener registers them only for the event of this register's own registry.
        bus.addListener((RegisterEvent event) -> entries.forEach(this::add));
    }

    @SuppressWarnings("unchecked")
    private void add(RegistryObject<? extends T> object, Supplier<? extends T> supplier) {
        T value = supplier.get();
        registry.register(object.getId(), value);
        ((RegistryObject<T>) object).value = value;
    }
}
