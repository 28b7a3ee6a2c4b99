// Stand-in for Minecraft's Entity: identity, name, the level it is in and its position.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;

public abstract class Entity {

    private final UUID uuid = UUID.randomUUID();
    private final String name;
    protected ServerLevel level;
    protected double x;
    protected double y = 64;
    protected double z;

    protected Entity(ServerLevel level, String name) {
        this.name = name;
        moveTo(level);
    }

    /** Leaves its level for another. */
    protected void moveTo(ServerLevel destination) {
        if (level != null) {
            level.m_8583_().remove(this);
        }
        level = destination;
        level.m_8583_().add(this);
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Component m_7755_() {
        return Component.literal(name);
    }

    public Level m_9236_() {
        return level;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public MinecraftServer m_20194_() {
        return level.getServer();
    }

    public CommandSourceStack m_20203_() {
        // Always permission 0, players included; Minecraft gives a player the permission level the
        // server grants it.
        return new CommandSourceStack(0);
    }

    public DamageSources m_269291_() {
        return new DamageSources();
    }
}
