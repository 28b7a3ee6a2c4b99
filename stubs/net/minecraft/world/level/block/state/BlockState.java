// Stand-in for Minecraft's BlockState: a block's state (each block has one here).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {

    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public Block m_60734_() {
        return block;
    }

    /**
     * Only AIR here; Minecraft also counts cave and void air.
     */
    public boolean m_60795_() {
        return block == Blocks.AIR;
    }

    @Override
    public String toString() {
        return "Block{" + block + "}";
    }
}
