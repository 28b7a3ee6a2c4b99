// Stand-in for Minecraft's ChunkPos: a chunk's column (x, z).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public record ChunkPos(int x, int z) {

    public ChunkPos(BlockPos pos) {
        this(pos.x() >> 4, pos.z() >> 4);
    }

    public long m_45588_() {
        return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32;
    }

    public BlockPos m_45615_() {
        return new BlockPos(x << 4, 0, z << 4);
    }
}
