// Stand-in for Minecraft's Packet: a message the server sends a client (recorded by the stand-in connection).
package net.minecraft.network.protocol;

public interface Packet<T> {}
