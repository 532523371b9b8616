/*
 * Mod entry point. The constructor registers the common config, attaches the item, block,
 * block-entity and menu deferred registers and the power capabilities to the mod event bus, sets
 * up the power network, and adds a listener that puts the mod's items into two creative tabs.
 */
package com.syvodor;

import com.syvodor.config.SyvoDorConfig;
import com.syvodor.power.EternalPowerCapabilities;
import com.syvodor.power.EternalPowerNetwork;
import com.syvodor.registry.ModBlockEntities;
import com.syvodor.registry.ModBlocks;
import com.syvodor.registry.ModItems;
import com.syvodor.registry.ModMenus;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(SyvoDorMod.MOD_ID)
public final class SyvoDorMod {

    public static final String MOD_ID = "eternal_golden_apple";

    public SyvoDorMod() {
        // The config is registered first, and the deferred registers are attached during
        // construction, because Forge collects registry content from the mod bus before any of
        // these objects are used.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                SyvoDorConfig.COMMON_SPEC
        );

        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.ITEMS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);

        EternalPowerCapabilities.register(modEventBus);

        EternalPowerNetwork.register();

        modEventBus.addListener(this::buildCreativeTabContents);
    }

    /**
     * Each tab key is compared by identity against two vanilla tabs. The enchanting table item
     * goes into the first tab, the three soul and crystal items go into the second, and every
     * other tab is left unchanged.
     */
    private void buildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.m_246326_(ModBlocks.ETERNAL_ENCHANTING_TABLE_ITEM.get());
        } else if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.m_246326_(ModItems.DRAGON_SOUL_FRAGMENT.get());
            event.m_246326_(ModItems.DRAGON_SOUL_CRYSTAL.get());
            event.m_246326_(ModItems.TRANSCENDENCE_CRYSTAL.get());
        }
    }
}
