// Stand-in for Fabric Loader's DedicatedServerModInitializer: the "server" entrypoint, called after the main ones on a server.
package net.fabricmc.api;

@FunctionalInterface
public interface DedicatedServerModInitializer {
    void onInitializeServer();
}
