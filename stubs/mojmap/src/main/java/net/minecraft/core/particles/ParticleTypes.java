// Stand-in for Minecraft's ParticleTypes: the vanilla particles the project sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType SPLASH = new SimpleParticleType("minecraft:splash");
    public static final SimpleParticleType SMOKE = new SimpleParticleType("minecraft:smoke");
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType("minecraft:large_smoke");
    public static final SimpleParticleType CHERRY_LEAVES = new SimpleParticleType("minecraft:cherry_leaves");

    private ParticleTypes() {}
}
