// Stand-in for Minecraft's server: its levels by dimension and its commands; starting and ticking post Forge's events.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {

    private final Map<String, ServerLevel> levels = new LinkedHashMap<>();
    private final Commands commands = new Commands();

    public MinecraftServer(List<String> dimensions) {
        for (String id : dimensions) {
            ResourceLocation location = new ResourceLocation(id);
            levels.put(location.toString(), new ServerLevel(this, new ResourceKey<>(location)));
        }
    }

    /** The level of that dimension id, or null. */
    public ServerLevel getLevel(String id) {
        return levels.get(id);
    }

    public Commands m_129892_() {
        return commands;
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public void start() {
        ServerLifecycleHooks.handleServerStarting(this);
    }

    public void tick() {
        // Only the START and END ServerTickEvents are posted; Minecraft's server also ticks its
        // levels, entities and chunks in between.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
