// Replacement for Immersive Portals' GlobalPortalStorage: each level's global portals.
package qouteall.imm_ptl.core.portal.global_portals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;
import qouteall.imm_ptl.core.portal.Portal;

public class GlobalPortalStorage {

    /**
     * Kept in memory only, never saved with the level.
     */
    private static final Map<Level, List<Portal>> PORTALS = new WeakHashMap<>();

    public static List<Portal> getGlobalPortals(Level level) {
        return PORTALS.computeIfAbsent(level, key -> new ArrayList<>());
    }
}
