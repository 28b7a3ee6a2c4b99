// Stand-in for Forge's ChunkEvent: a chunk of a level, loaded.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;

/**
 * Extends no event class here, unlike Forge's ChunkEvent, which extends LevelEvent.
 */
public class ChunkEvent {

    private final Level level;
    private final ChunkAccess chunk;

    protected ChunkEvent(Level level, ChunkAccess chunk) {
        this.level = level;
        this.chunk = chunk;
    }

    public Level getLevel() {
        return level;
    }

    public ChunkAccess getChunk() {
        return chunk;
    }

    public static class Load extends ChunkEvent {

        public Load(Level level, ChunkAccess chunk) {
            super(level, chunk);
        }
    }
}
