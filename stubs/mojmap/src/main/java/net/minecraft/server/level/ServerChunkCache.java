// Stand-in for Minecraft's ServerChunkCache: a level's chunk tickets and the packets to players tracking an entity.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    private final ServerLevel level;
    private final Map<Ticket, Long> tickets = new LinkedHashMap<>();

    /** A ticket keeps the chunks within its radius of its centre loaded. */
    public record Ticket(TicketType type, ChunkPos pos, int radius) {}

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** Adds or refreshes the ticket; it expires after its type's timeout unless added again. */
    public void addTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        tickets.put(new Ticket(type, pos, radius), type.timeout() > 0 ? level.getGameTime() + type.timeout() : Long.MAX_VALUE);
    }

    public void removeTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        tickets.remove(new Ticket(type, pos, radius));
    }

    public Map<Ticket, Long> tickets() { return tickets; }

    public boolean isTicketed(ChunkPos pos) {
        for (Ticket ticket : tickets.keySet())
            if (Math.max(Math.abs(ticket.pos().x() - pos.x()), Math.abs(ticket.pos().z() - pos.z())) <= ticket.radius()) return true;
        return false;
    }

    public void tick() {
        tickets.values().removeIf(expiry -> expiry <= level.getGameTime());
    }

    /** To every player in the level within the entity type's tracking range, except the entity itself. */
    public void sendToTrackingPlayers(Entity entity, Packet<?> packet) {
        double range = entity.getType().clientTrackingRange() * 16.0;
        for (ServerPlayer player : level.players())
            if (player != entity && player.position().subtract(entity.position()).horizontalDistanceSqr() <= range * range) player.connection.send(packet);
    }
}
