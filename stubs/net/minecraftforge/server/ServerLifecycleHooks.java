// Stand-in for Forge's ServerLifecycleHooks: the running server, set as it starts.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;

public class ServerLifecycleHooks {

    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void handleServerStarting(MinecraftServer server) {
        currentServer = server;
        // The event carries no server here, unlike Forge's.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
    }
}
