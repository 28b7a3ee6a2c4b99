// Stand-in for Minecraft's ParticleTypes: the particle types that the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {

    public static final SimpleParticleType f_123806_ = new SimpleParticleType("effect");
    public static final SimpleParticleType f_123746_ = new SimpleParticleType("soul");
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("soul_fire_flame");
    public static final SimpleParticleType f_123767_ = new SimpleParticleType("totem_of_undying");
    public static final SimpleParticleType f_123784_ = new SimpleParticleType("crimson_spore");

    private ParticleTypes() {}
}
