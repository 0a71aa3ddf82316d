// Stand-in for Forge's PacketDistributor: picks who a packet goes to (here: one player); not Forge.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(input.get());
    }

    /** The receiver a packet is sent to. */
    public record PacketTarget(Object receiver) {
    }
}
