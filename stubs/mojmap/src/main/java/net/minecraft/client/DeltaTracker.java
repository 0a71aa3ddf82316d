// Stand-in for Minecraft's DeltaTracker: how far the current frame is between two ticks.
package net.minecraft.client;

public interface DeltaTracker {
    /** A frame drawn exactly on a tick. */
    DeltaTracker ONE = new DeltaTracker() {};
}
