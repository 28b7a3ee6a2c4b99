// Stand-in for Minecraft's ChunkAccess: a chunk's position and unsaved flag.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess {

    private final ChunkPos pos;
    private boolean unsaved;

    protected ChunkAccess(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos m_7697_() {
        return pos;
    }

    public void m_8092_(boolean unsaved) {
        this.unsaved = unsaved;
    }

    public boolean isUnsaved() {
        return unsaved;
    }
}
