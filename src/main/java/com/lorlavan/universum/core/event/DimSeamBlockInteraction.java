package com.lorlavan.universum.core.event;

import com.lorlavan.universum.core.LorlavanUniversumCore;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import qouteall.imm_ptl.core.McHelper;
import qouteall.imm_ptl.core.portal.Portal;
import qouteall.imm_ptl.core.portal.global_portals.GlobalPortalStorage;
import qouteall.imm_ptl.core.portal.global_portals.VerticalConnectingPortal;
import qouteall.imm_ptl.peripheral.dim_stack.DimStackManagement;

/**
 * Mirrors block breaks at vertical dimension seams:
 * a block broken within SEAM_DEPTH blocks of the floor or ceiling of a
 * dimension-stack dimension is also removed at the matching position on the
 * other side of the vertical connecting portal.
 */
public class DimSeamBlockInteraction {

    // Protect up to this many blocks inward from each vertical seam boundary.
    private static final int SEAM_DEPTH = 6;

    // Prevents the mirrored break from triggering another sync
    private static final ThreadLocal<Boolean> handling = ThreadLocal.withInitial(() -> false);

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel world)) return;
        // The flag is true only during a mirrored removal on this thread, so breaks handled
        // elsewhere are unaffected.
        if (handling.get()) return;
        syncSeamBreak(world, event.getPos());
    }

    // ─── Seam sync: break at vertical portal seam → break in destination ─────

    private static void syncSeamBreak(ServerLevel world, BlockPos pos) {
        var replMap = DimStackManagement.bedrockReplacementMap;
        if (replMap == null) return;

        // Only dimensions with a bedrock replacement are treated as having seams.
        if (!replMap.containsKey(world.m_46472_())) return;

        int y = pos.m_123342_();
        int worldMinY = world.m_141937_();
        int worldMaxY = world.m_151558_();

        // Floor seam: [minBuildHeight, minBuildHeight + SEAM_DEPTH)
        // Ceiling seam: [maxBuildHeight - SEAM_DEPTH, maxBuildHeight)
        boolean inFloorSeamZone   = y >= worldMinY && y < worldMinY + SEAM_DEPTH;
        // The upper bound is exclusive. With a range of -64 to 320, the floor zone is -64..-59 and
        // the ceiling zone is 314..319.
        boolean inCeilSeamZone    = y >= worldMaxY - SEAM_DEPTH && y < worldMaxY;
        if (!inFloorSeamZone && !inCeilSeamZone) return;

        List<Portal> portals = GlobalPortalStorage.getGlobalPortals(world);
        for (Portal portal : portals) {
            if (!(portal instanceof VerticalConnectingPortal)) continue;

            double normalY = portal.getNormal().f_82480_;
            // Floor portals have a downward normal, ceiling portals an upward one.
            if (normalY < 0 && !inFloorSeamZone) continue;
            if (normalY > 0 && !inCeilSeamZone)  continue;
            // Near-horizontal normals that passed the direction checks above are dropped here.
            if (Math.abs(normalY) < 0.1) continue; // horizontal portal, skip

            ServerLevel destWorld = McHelper.getServerWorld(portal.getDestDim());
            if (destWorld == null) continue;

            // The block centre is sent through the portal and then turned back into a block
            // position on the other side.
            Vec3 destCenter = portal.transformPoint(Vec3.m_82512_(pos));
            BlockPos destPos = BlockPos.m_274446_(destCenter);

            // Only remove the destination block if it is the destination's
            // bedrock-replacement block or already air.
            BlockState destCurrent = destWorld.m_8055_(destPos);
            BlockState destReplacement = replMap.get(destWorld.m_46472_());
            boolean destHasReplacement = destReplacement != null
                    && destCurrent.m_60713_(destReplacement.m_60734_());
            boolean destIsAir = destCurrent.m_60795_();

            if (destHasReplacement || destIsAir) {
                try {
                    // Set inside try and cleared in finally so an exception cannot leave the guard
                    // stuck on.
                    handling.set(true);
                    destWorld.m_7471_(destPos, false);
                    LorlavanUniversumCore.LOGGER.debug(
                            "[CUC] DimSeam BREAK: {} in {} -> {} in {}",
                            pos, world.m_46472_().m_135782_(),
                            destPos, portal.getDestDim().m_135782_());
                } finally {
                    handling.set(false);
                }
                // Stops after the first mirrored removal. Portals whose destination holds another
                // block are passed over and the next portal is tried.
                break;
            }
        }
    }

}
