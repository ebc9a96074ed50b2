// Stand-in for Minecraft's ParticleTypes, not the real class.
package net.minecraft.core.particles;

/**
 * Only three of Minecraft's many particle types exist here.
 */
public final class ParticleTypes {
    public static final SimpleParticleType SOUL = new SimpleParticleType("minecraft:soul");
    public static final SimpleParticleType SOUL_FIRE_FLAME = new SimpleParticleType("minecraft:soul_fire_flame");
    public static final SimpleParticleType SCULK_SOUL = new SimpleParticleType("minecraft:sculk_soul");

    private ParticleTypes() {}
}
