// Stand-in for Minecraft's BlockPos: a block's integer position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {

    public int m_123342_() {
        return y;
    }

    public static BlockPos m_274446_(Vec3 position) {
        return new BlockPos((int) Math.floor(position.f_82479_), (int) Math.floor(position.f_82480_),
                (int) Math.floor(position.f_82481_));
    }
}
