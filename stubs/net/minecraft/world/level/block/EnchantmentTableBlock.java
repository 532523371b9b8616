// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class EnchantmentTableBlock extends Block {
    /** The 32 shelf spots: the ring two blocks out, at the table's height and one above. */
    public static final List<BlockPos> f_207902_ = new ArrayList<>();

    static {
        for (int x = -2; x <= 2; x++) {
            for (int y = 0; y <= 1; y++) {
                for (int z = -2; z <= 2; z++) {
                    if (Math.abs(x) == 2 || Math.abs(z) == 2) {
                        f_207902_.add(new BlockPos(x, y, z));
                    }
                }
            }
        }
    }

    public EnchantmentTableBlock(Properties properties) {
        super(properties);
    }

    /** A shelf counts when it gives power and the block between it and the table lets power through. */
    public static boolean m_207909_(Level level, BlockPos table, BlockPos offset) {
        BlockPos shelf = table.m_121955_(offset);
        return level.m_8055_(shelf).getEnchantPowerBonus(level, shelf) != 0.0F
                && level.m_8055_(table.m_7918_(offset.m_123341_() / 2, offset.m_123342_(), offset.m_123343_() / 2)).m_247087_();
    }
}
