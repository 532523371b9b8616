/*
 * Carries eternal enchantment data across player clones. Also advances temporary entries once per
 * player tick, in the END phase, when the player's level reports m_5776_() false.
 */
package com.syvodor.event;

import com.syvodor.config.SyvoDorConfig;
import com.syvodor.enchantment.EternalEnchantmentData;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PlayerEternalEnchantmentEvents {
    private PlayerEternalEnchantmentEvents() {}

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // keep is true for every non-death clone regardless of config; after a death it follows
        // KEEP_ENCHANTMENTS_ON_DEATH. copy receives the flag in both cases.
        boolean keep = !event.isWasDeath() || SyvoDorConfig.KEEP_ENCHANTMENTS_ON_DEATH.get();
        EternalEnchantmentData.copy(event.getOriginal(), event.getEntity(), keep);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
            EternalEnchantmentData.tickTemporary(event.player);
        }
    }
}
