// Replacement for Immersive Portals' VerticalConnectingPortal: the floor and ceiling portals between two stacked layers.
package qouteall.imm_ptl.core.portal.global_portals;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import qouteall.imm_ptl.core.portal.Portal;

public class VerticalConnectingPortal extends Portal {

    public VerticalConnectingPortal(Vec3 origin, Vec3 normal, ResourceKey<Level> destDim, Vec3 destination) {
        super(origin, normal, destDim, destination);
    }

    /**
     * Puts upper above lower: a floor portal 6 blocks above upper's floor leads to lower's top, a ceiling portal
     * 6 blocks below lower's top leads to upper's floor, so that upper's bottom six blocks face lower's top six.
     */
    public static void connect(ServerLevel upper, ServerLevel lower) {
        int floor = upper.m_141937_();
        int top = lower.m_151558_();
        GlobalPortalStorage.getGlobalPortals(upper).add(new VerticalConnectingPortal(
                new Vec3(0, floor + 6, 0), new Vec3(0, -1, 0), lower.m_46472_(), new Vec3(0, top, 0)));
        GlobalPortalStorage.getGlobalPortals(lower).add(new VerticalConnectingPortal(
                new Vec3(0, top - 6, 0), new Vec3(0, 1, 0), upper.m_46472_(), new Vec3(0, floor, 0)));
    }
}
