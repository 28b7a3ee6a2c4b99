// Stand-in for Minecraft's ServerChunkCache: a level's loaded chunks.
package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {

    private final Map<Long, LevelChunk> loaded;

    ServerChunkCache(Map<Long, LevelChunk> loaded) {
        this.loaded = loaded;
    }

    public int m_8482_() {
        return loaded.size();
    }
}
