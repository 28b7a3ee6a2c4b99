// Stand-in for Minecraft's ServerLevel: a server's level with its entities, chunk cache and the particles sent in it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    public final List<String> particlesSent = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, -64, 320);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<Entity> m_8583_() {
        return entities;
    }

    public ServerChunkCache m_7726_() {
        return new ServerChunkCache(chunks);
    }

    public boolean m_8624_(ServerPlayer player, SimpleParticleType type, boolean longDistance,
                           double x, double y, double z, int count,
                           double xDist, double yDist, double zDist, double speed) {
        // Only records type and count and returns true; Minecraft sends the particle packet to
        // that player and returns false when the player is out of range.
        particlesSent.add(type + " x" + count);
        return true;
    }
}
