// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType m_9290_() {
        return gameType;
    }

    public boolean m_143473_(GameType gameType) {
        boolean changed = this.gameType != gameType;
        this.gameType = gameType;
        return changed;
    }

    /**
     * destroyBlock, as a player breaks a block: posts BlockEvent.BreakEvent (cancelled -> false),
     * wears the held tool, removes the block and, when the tool may harvest it, drops its item.
     */
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))
                || player.m_36187_(level, pos, gameType)) {
            return false;
        }
        if (gameType == GameType.CREATIVE) {
            level.m_7471_(pos, false);
            return true;
        }
        ItemStack tool = player.m_21205_();
        boolean canHarvest = !state.m_60834_() || tool.m_41735_(state);
        if (tool.m_41763_() && state.m_60800_(level, pos) != 0.0F) {
            tool.m_41622_(1, player, owner -> owner.m_21190_(InteractionHand.MAIN_HAND));
        }
        if (level.m_7471_(pos, false) && canHarvest) {
            Block.m_49950_(state, level, pos);
        }
        return true;
    }
}
