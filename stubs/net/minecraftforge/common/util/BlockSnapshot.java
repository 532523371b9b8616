// Stand-in for Forge 47: plain behaviour for the mod's calls.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The block at a position before a change, so that the change can be undone. */
public class BlockSnapshot {
    private final Level level;
    private final BlockPos pos;
    private final BlockState replaced;

    private BlockSnapshot(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos.m_7949_();
        this.replaced = level.m_8055_(pos);
    }

    public static BlockSnapshot create(ResourceKey<Level> dim, Level level, BlockPos pos) {
        return new BlockSnapshot(level, pos);
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getCurrentBlock() {
        return level.m_8055_(pos);
    }

    /** Puts the replaced block back; without force only while the same kind of block is there. */
    public boolean restore(boolean force, boolean notifyNeighbors) {
        if (!force && getCurrentBlock().m_60734_() != replaced.m_60734_()) {
            return false;
        }
        level.m_7731_(pos, replaced, notifyNeighbors ? 3 : 2);
        return true;
    }
}
