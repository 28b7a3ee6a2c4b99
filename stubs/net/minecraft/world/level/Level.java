// Stand-in for Minecraft's Level: block states by position (air where none is set), its build heights and loaded chunks.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

public class Level {

    private final ResourceKey<Level> dimension;
    private final int minY;
    private final int maxY;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<Long, LevelChunk> chunks = new HashMap<>();

    public Level(ResourceKey<Level> dimension, int minY, int maxY) {
        this.dimension = dimension;
        this.minY = minY;
        this.maxY = maxY;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public boolean m_46749_(BlockPos pos) {
        // Only the chunk map is checked; Minecraft also answers false outside the build heights.
        return chunks.containsKey(new ChunkPos(pos).m_45588_());
    }

    public int m_141937_() {
        return minY;
    }

    public int m_151558_() {
        return maxY;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // Always sets air and ignores isMoving; Minecraft leaves the block's fluid, such as water
        // where the block was waterlogged.
        setBlock(pos, Blocks.AIR.m_49966_());
        return true;
    }

    public LevelChunk loadChunk(int x, int z) {
        LevelChunk chunk = new LevelChunk(new ChunkPos(x, z));
        chunks.put(chunk.m_7697_().m_45588_(), chunk);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(this, chunk));
        return chunk;
    }

    public void unloadChunk(int x, int z) {
        chunks.remove(new ChunkPos(x, z).m_45588_());
    }
}
