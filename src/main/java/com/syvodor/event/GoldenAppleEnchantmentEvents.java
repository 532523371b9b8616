/*
 * Replaces a right-click on a Blocks.f_50201_ block with GoldenAppleEnchantingMenu. For main-hand
 * clicks by a ServerPlayer whose level reports m_5776_() false, the event is cancelled with a
 * CONSUME result and the custom menu is opened at that position. Cancelling before opening stops
 * the block's own interaction from also running.
 */
package com.syvodor.event;

import com.syvodor.menu.GoldenAppleEnchantingMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GoldenAppleEnchantmentEvents {
    private GoldenAppleEnchantmentEvents() {
    }

    @SubscribeEvent
    public static void onRightClickEnchantingTable(PlayerInteractEvent.RightClickBlock event) {
        // RightClickBlock fires once per hand, so limiting it to the main hand keeps one click
        // from opening the screen twice.
        if (event.getHand() != InteractionHand.MAIN_HAND || event.getLevel().m_5776_()) {
            return;
        }
        if (!event.getLevel().m_8055_(event.getPos()).m_60713_(Blocks.f_50201_)) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.CONSUME);

        // Passing pos to NetworkHooks.openScreen writes it into the open packet for the client,
        // while the server-side menu gets level and position through ContainerLevelAccess.
        NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
            (id, inventory, player) -> new GoldenAppleEnchantingMenu(
                id,
                inventory,
                ContainerLevelAccess.m_39289_(level, pos)
            ),
            Component.m_237115_("container.minecraft.enchanting")
        ), pos);
    }
}
