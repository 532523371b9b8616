/*
 * Binds client-only visuals during client setup: the eternal enchanting menu type to
 * EternalEnchantingScreen, the golden apple enchanting menu type to the stock EnchantmentScreen,
 * and the table's block entity type to EternalEnchantingTableRenderer.
 */
package com.syvodor.client;

import com.syvodor.registry.ModBlockEntities;
import com.syvodor.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientRegistration {
    private ClientRegistration() {
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // The three registrations are queued with enqueueWork instead of running directly in the
        // setup handler, so they run on the main thread.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(
                    ModMenus.ETERNAL_ENCHANTING_MENU.get(),
                    (menu, inventory, title) -> new EternalEnchantingScreen(menu, inventory, title)
            );
            MenuScreens.m_96206_(
                    ModMenus.GOLDEN_APPLE_ENCHANTING_MENU.get(),
                    (menu, inventory, title) -> new EnchantmentScreen(menu, inventory, title)
            );
            BlockEntityRenderers.m_173590_(
                    ModBlockEntities.ETERNAL_ENCHANTING_TABLE.get(),
                    EternalEnchantingTableRenderer::new
            );
        });
    }
}
