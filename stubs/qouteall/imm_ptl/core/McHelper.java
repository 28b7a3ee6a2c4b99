// Replacement for Immersive Portals' McHelper: the running server's levels.
package qouteall.imm_ptl.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

public class McHelper {

    public static ServerLevel getServerWorld(ResourceKey<Level> dimension) {
        return ServerLifecycleHooks.getCurrentServer().getLevel(dimension.m_135782_().toString());
    }
}
