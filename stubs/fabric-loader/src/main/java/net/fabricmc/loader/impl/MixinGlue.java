// Stand-in for Fabric Loader's Knot mixin service: runs the real Mixin library in a plain JVM from the loader's java agent.
package net.fabricmc.loader.impl;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigSource;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Mixin service (registered in META-INF/services): classes and their bytes come from this jar's class loader
 * (the system one), the side from {@link SideAgent}. {@link #bootstrap} registers the configs, moves Mixin to its
 * DEFAULT phase and installs a class file transformer, so targets are transformed as the JVM loads them; mixin
 * classes themselves are only read as bytes.
 */
public final class MixinGlue extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    /**
     * Drives the Mixin library in a plain JVM through a java agent. bootstrap stores the side in a
     * static field that SideAgent later reports to Mixin. It then calls the phase consumer that
     * wire saved, so Mixin must have wired this service first. The transformer skips classes with
     * no defining loader, redefinitions, lambda proxies and any name starting with an entry of
     * SKIPPED. A Mixin error is only logged, and the class loads untransformed. Properties keeps
     * Mixin's global properties in a concurrent map, where storing null removes the key.
     */
    private static final List<String> SKIPPED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "com/google/", "org/junit/", "org/opentest4j/", "org/apache/maven/", "net/fabricmc/loader/impl/");
    private static volatile String side = "SERVER";
    private static IConsumer<MixinEnvironment.Phase> phases;

    /** Registers each mixin config (mapped to its mod's id) for {@code sideName} and installs the transformer. */
    static void bootstrap(String sideName, Map<String, String> configs, Instrumentation instrumentation) {
        side = sideName;
        MixinBootstrap.init();
        configs.forEach((config, modId) -> {
            Mixins.addConfiguration(config, new IMixinConfigSource() {
                @Override
                public String getId() {
                    return modId;
                }

                @Override
                public String getDescription() {
                    return "mod " + modId;
                }
            });
            System.err.println("[Loader] Mixin config " + config + " of mod " + modId + " added (side " + side + ")");
        });
        phases.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((MixinGlue) MixinService.getService())
                .getInternal(IMixinTransformerFactory.class).createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || internalName == null || redefined != null || internalName.contains("$$Lambda")
                        || SKIPPED.stream().anyMatch(internalName::startsWith)) {
                    return null;
                }
                String name = internalName.replace('/', '.');
                try {
                    byte[] transformed = transformer.transformClassBytes(name, name, bytes);
                    if (transformed == null || transformed == bytes) return null;
                    System.err.println("[Loader] Mixins applied to " + name);
                    return transformed;
                } catch (Throwable t) {
                    System.err.println("[Loader] Mixin failed on " + name + ", loaded untransformed:");
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    @Override
    public String getName() {
        return "stand-in Fabric Loader";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() {
        return MixinEnvironment.CompatibilityLevel.JAVA_25;
    }

    @Override
    protected ILogger createLogger(String name) {
        return new LoggerAdapterConsole(name);
    }

    @Override
    public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        phases = phaseConsumer;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of(SideAgent.class.getName());
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return MixinGlue.class.getClassLoader().getResourceAsStream(name);
    }

    @Override
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return findClass(name, true);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, MixinGlue.class.getClassLoader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return findClass(name, initialize);
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    /**
     * runTransformers is ignored here: the node always comes from the raw class file found by this
     * jar's class loader, whereas Fabric Loader's Knot service honours that flag.
     */
    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, readerFlags);
            return node;
        }
    }

    /** Gives Mixin the side the agent was started for. */
    public static final class SideAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
        @Override
        public void init() {}

        @Override
        public String getSideName() {
            return side;
        }

        @Override
        public Collection<IContainerHandle> getMixinContainers() {
            return List.of();
        }
    }

    /** Mixin's global properties, kept in a map (registered in META-INF/services). */
    public static final class Properties implements IGlobalPropertyService {
        private final Map<String, Object> values = new ConcurrentHashMap<>();

        record Key(String name) implements IPropertyKey {}

        @Override
        public IPropertyKey resolveKey(String name) {
            return new Key(name);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key) {
            return (T) values.get(((Key) key).name());
        }

        @Override
        public void setProperty(IPropertyKey key, Object value) {
            if (value == null) values.remove(((Key) key).name());
            else values.put(((Key) key).name(), value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key, T defaultValue) {
            return (T) values.getOrDefault(((Key) key).name(), defaultValue);
        }

        @Override
        public String getPropertyString(IPropertyKey key, String defaultValue) {
            Object value = values.get(((Key) key).name());
            return value != null ? value.toString() : defaultValue;
        }
    }
}
