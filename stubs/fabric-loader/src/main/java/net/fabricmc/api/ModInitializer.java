// Stand-in for Fabric Loader's ModInitializer: the "main" entrypoint, called once when the mod loads.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
