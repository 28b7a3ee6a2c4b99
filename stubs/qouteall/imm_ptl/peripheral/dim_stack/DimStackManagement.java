// Replacement for Immersive Portals' DimStackManagement: each dimension-stack layer's bedrock replacement.
package qouteall.imm_ptl.peripheral.dim_stack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class DimStackManagement {

    public static Map<ResourceKey<Level>, BlockState> bedrockReplacementMap = new HashMap<>();

    /** Turns every bedrock block of that chunk into the level's replacement. */
    public static void replaceBedrock(ServerLevel level, ChunkAccess chunk) {
        BlockState replacement = bedrockReplacementMap.get(level.m_46472_());
        if (replacement == null) return;
        BlockPos corner = chunk.m_7697_().m_45615_();
        for (int x = corner.x(); x < corner.x() + 16; x++) {
            for (int z = corner.z(); z < corner.z() + 16; z++) {
                for (int y = level.m_141937_(); y < level.m_151558_(); y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (level.m_8055_(pos).m_60713_(Blocks.BEDROCK)) level.setBlock(pos, replacement);
                }
            }
        }
    }
}
