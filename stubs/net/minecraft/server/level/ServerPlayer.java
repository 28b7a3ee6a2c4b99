// Stand-in for Minecraft's ServerPlayer: changing dimension, respawning and breaking blocks, with Forge's events.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayer extends Player {

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public void changeDimension(ServerLevel destination) {
        ResourceKey<Level> from = level.m_46472_();
        moveTo(destination);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, destination.m_46472_()));
    }

    /** Back at the overworld's spawn, at full health and with no effects. */
    public void respawn() {
        health = 20;
        effects.clear();
        moveTo(level.getServer().getLevel("minecraft:overworld"));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this));
    }

    public void destroyBlock(BlockPos pos) {
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos));
        level.m_7471_(pos, false);
    }
}
