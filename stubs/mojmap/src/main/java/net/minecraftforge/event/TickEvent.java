// Stand-in for Forge's TickEvent: fired at the START and END of each player and client tick; not Forge.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;

public abstract class TickEvent {
    public enum Phase { START, END }

    public final Phase phase;

    protected TickEvent(Phase phase) {
        this.phase = phase;
    }

    public static class PlayerTickEvent extends TickEvent {
        public final Player player;

        public PlayerTickEvent(Phase phase, Player player) {
            super(phase);
            this.player = player;
        }
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }
}
