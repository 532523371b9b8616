package com.syvodor.block;

import com.syvodor.blockentity.EternalEnchantingTableBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/** The eternal enchanting table: holds the ritual block entity and opens its menu. */
public class EternalEnchantingTableBlock extends BaseEntityBlock {
    public EternalEnchantingTableBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EternalEnchantingTableBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; the server opens the menu and writes the position the
        // client menu factory reads back.
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof EternalEnchantingTableBlockEntity table) {
            NetworkHooks.openScreen(serverPlayer, table, pos);
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // The ritual items drop when the table itself goes, not when its state merely changes.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof EternalEnchantingTableBlockEntity table) {
            Containers.m_19002_(level, pos, table);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }
}
