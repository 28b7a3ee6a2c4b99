// Stand-in for Forge's BlockEvent: a block of a level, broken by a player.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEvent {

    private final Level level;
    private final BlockPos pos;

    protected BlockEvent(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public static class BreakEvent extends BlockEvent {

        /**
         * Carries no player or state, unlike Forge's.
         */
        public BreakEvent(Level level, BlockPos pos) {
            super(level, pos);
        }
    }
}
