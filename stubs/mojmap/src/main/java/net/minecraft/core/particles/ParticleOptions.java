// Stand-in for Minecraft's ParticleOptions: a particle kind with its parameters.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** The particle id, e.g. minecraft:splash. */
    String name();
}
