// Stand-in for Minecraft's DamageSources: the damage kinds that the mod deals.
package net.minecraft.world.damagesource;

public class DamageSources {

    public DamageSource m_269425_() {
        return new DamageSource("magic");
    }
}
