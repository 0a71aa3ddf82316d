// Stand-in for Minecraft's SimpleParticleType: a particle without parameters.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {}
