// Stand-in for Fabric Loader's start-up (Knot): applies the mods' mixin configs and runs their entrypoints.
package net.fabricmc.loader.impl;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import java.io.IOException;
import java.lang.instrument.Instrumentation;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The loader's part of a launch, in two steps.
 * <ol>
 * <li>The JVM starts with this jar as a java agent: {@code -javaagent:stubs/fabric-loader/target/stub-fabric-loader.jar[=client|server]}
 * (without an argument the side is {@code -Dfabric.side}, else server). {@link #premain} reads every fabric.mod.json
 * on the class path and hands the mixin configs of that side to Mixin ({@link MixinGlue}); from then on each target
 * class is transformed as it loads. With no fabric.mod.json on the class path the agent does nothing.</li>
 * <li>A launcher or a test calls {@link #start(EnvType, Path)}: {@link FabricLoader#setup}, then every mod's "main"
 * entrypoints ({@link ModInitializer}), then its "client" ones ({@link ClientModInitializer}) on a client or its
 * "server" ones ({@link DedicatedServerModInitializer}) on a server. Other keys ("modmenu") are read through
 * {@link FabricLoader#getEntrypoints}.</li>
 * </ol>
 */
public final class ModLoading {
    private static String side;
    private static final Set<String> ran = new HashSet<>();
    private static final Map<String, Object> instances = new HashMap<>();

    private ModLoading() {}

    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        String chosen = args != null && !args.isBlank() ? args.trim() : System.getProperty("fabric.side", "server");
        side = chosen.toUpperCase(Locale.ROOT);
        if (!ModLoading.class.getClassLoader().getResources("fabric.mod.json").hasMoreElements()) return;
        Map<String, String> configs = new LinkedHashMap<>();
        for (ModMetadata mod : ModMetadata.all()) {
            for (String config : mod.mixinConfigs(side)) configs.put(config, mod.id());
        }
        MixinGlue.bootstrap(side, configs, instrumentation);
    }

    /**
     * Sets the loader up for {@code env} and {@code gameDir} and runs the entrypoints. The entrypoints run once per
     * JVM: a later call (another test) only sets the loader up again, and runs the side's entrypoints if they have not run.
     */
    public static synchronized void start(EnvType env, Path gameDir) {
        FabricLoader loader = FabricLoader.getInstance();
        loader.setup(env, gameDir);
        for (ModMetadata mod : ModMetadata.all()) {
            if (!mod.mixins().isEmpty() && side == null) {
                throw new IllegalStateException("Mod " + mod.id() + " has mixins: start the JVM with -javaagent:<stub-fabric-loader jar>");
            }
            if (env == EnvType.CLIENT && "SERVER".equals(side) && !mod.mixinConfigs("client").isEmpty()) {
                throw new IllegalStateException("Mod " + mod.id() + " needs its client mixins: start the JVM with"
                        + " -javaagent:<stub-fabric-loader jar>=client (or -Dfabric.side=client)");
            }
        }
        if (ran.isEmpty()) {
            for (ModMetadata mod : ModMetadata.all()) {
                System.err.println("[Loader] Loading mod " + mod.id() + (mod.mixins().isEmpty() ? ""
                        : " with mixin configs " + mod.mixinConfigs(side == null ? "server" : side) + " (side " + side + ")"));
            }
        }
        run("main", ModInitializer.class, ModInitializer::onInitialize);
        if (env == EnvType.CLIENT) run("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
        else run("server", DedicatedServerModInitializer.class, DedicatedServerModInitializer::onInitializeServer);
    }

    private static <T> void run(String key, Class<T> type, Consumer<T> call) {
        if (!ran.add(key)) return;
        for (ModMetadata mod : ModMetadata.all()) {
            for (String name : mod.entrypoints(key)) {
                call.accept(entrypoint(mod, name, type));
                System.err.println("[Loader] Mod " + mod.id() + " initialised: " + key + " entrypoint " + name);
            }
        }
    }

    /** The one instance of an entrypoint class, created on first use. */
    public static synchronized <T> T entrypoint(ModMetadata mod, String name, Class<T> type) {
        Object instance = instances.get(name);
        if (instance == null) {
            try {
                instance = Class.forName(name, true, ModLoading.class.getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mod " + mod.id() + ": cannot create entrypoint " + name, e);
            }
            instances.put(name, instance);
        }
        return type.cast(instance);
    }
}
