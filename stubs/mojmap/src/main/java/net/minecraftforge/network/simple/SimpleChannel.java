// Stand-in for Forge's SimpleChannel: indexed message types encoded to bytes and decoded for their handler on the client in this JVM; not Forge.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public final class SimpleChannel {
    private final Identifier name;
    private final String version;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void encode(Object message, FriendlyByteBuf buf) {
            encoder.accept(type.cast(message), buf);
        }

        void handle(FriendlyByteBuf buf) {
            NetworkEvent.Context context = new NetworkEvent.Context();
            handler.accept(decoder.apply(buf), () -> context);
        }
    }

    public SimpleChannel(Identifier name, String version) {
        this.name = name;
        this.version = version;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, type, encoder, decoder, handler);
        if (byIndex.putIfAbsent(index, message) != null) throw new IllegalArgumentException("Index " + index + " taken on " + name);
        byType.put(type, message);
    }

    /** Encodes (index, then body) and hands the bytes to the receiving side's decoder and handler. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // The target is never read: every message is decoded and handled at once, on the calling
        // thread, whatever receiver it names; Forge sends it over the connection to that receiver.
        Message<?> sent = byType.get(message.getClass());
        if (sent == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name + " v" + version);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeVarInt(sent.index());
        sent.encode(message, buf);
        byIndex.get(buf.readVarInt()).handle(buf);
    }
}
