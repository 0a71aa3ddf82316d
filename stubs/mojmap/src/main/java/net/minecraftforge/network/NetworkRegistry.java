// Stand-in for Forge's NetworkRegistry: makes a mod's named, versioned packet channel; not Forge.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.Identifier;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {
    }

    /** Client and server run in this one JVM with the same version, so the acceptance tests are not consulted. */
    public static SimpleChannel newSimpleChannel(Identifier name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        return new SimpleChannel(name, networkProtocolVersion.get());
    }
}
