// Stand-in for Minecraft's Player, with LivingEntity's health and effects.
package net.minecraft.world.entity.player;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;

public abstract class Player extends Entity {

    protected float health = 20;
    protected final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    public DamageSource lastDamageSource;

    protected Player(ServerLevel level, String name) {
        super(level, name);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        lastDamageSource = source;
        // Takes the full amount, floored at 0, with no armor, invulnerability time or death, all
        // of which Minecraft's hurt applies.
        health = Math.max(0, health - amount);
        return true;
    }

    public boolean m_7292_(MobEffectInstance instance) {
        effects.put(instance.getEffect(), instance);
        return true;
    }

    public float getHealth() {
        return health;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }
}
