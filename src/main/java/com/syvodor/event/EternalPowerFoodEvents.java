/*
 * When a server player finishes using an enchanted or eternal golden apple, reads the enchantment
 * entries stored on the used stack and grants them through EternalPowerAPI. The enchanted apple
 * gives timed temporary powers and the eternal apple gives eternal powers. Each grant and the
 * combined state afterwards are written to EternalPowerDebugLog. Other entities and items are
 * ignored.
 */
package com.syvodor.event;

import com.syvodor.debug.EternalPowerDebugLog;
import com.syvodor.enchantment.EternalEnchantmentData;
import com.syvodor.enchantment.EternalEnchantmentEntry;
import com.syvodor.enchantment.TemporaryEnchantmentData;
import com.syvodor.power.EternalPowerAPI;
import com.syvodor.registry.ModItems;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EternalPowerFoodEvents {
    private EternalPowerFoodEvents() {}

    @SubscribeEvent
    public static void onUseFinished(LivingEntityUseItemEvent.Finish event) {
        // A client-side entity is never a ServerPlayer, so powers are only granted on the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack consumed = event.getItem();
        if (consumed.m_150930_(ModItems.ENCHANTED_GOLDEN_APPLE.get())) {
            applyTemporary(player, consumed);
        } else if (consumed.m_150930_(ModItems.ETERNAL_GOLDEN_APPLE.get())) {
            applyEternal(player, consumed);
        }
    }

    /**
     * Grants each temporary entry with its own level and tick duration; the boolean returned by
     * addTemporaryPower is only passed to the log and never changes the flow.
     */
    private static void applyTemporary(ServerPlayer player, ItemStack stack) {
        List<TemporaryEnchantmentData.Entry> entries = TemporaryEnchantmentData.read(stack);
        EternalPowerDebugLog.foodUse(player, "Enchanted Golden Apple");
        EternalPowerDebugLog.detectedEnchantments("Enchanted Golden Apple", entries.size());
        for (TemporaryEnchantmentData.Entry entry : entries) {
            boolean changed = EternalPowerAPI.addTemporaryPower(player, entry.enchantment(), entry.level(), entry.durationTicks());
            EternalPowerDebugLog.temporaryWrite(player, entry.enchantment().toString(), entry.level(), entry.durationTicks(), changed);
        }
        // Logged after the loop so the record shows both power sets together, not just this
        // apple's entries.
        EternalPowerDebugLog.finalCapability(player, EternalPowerAPI.getTemporaryPowers(player), EternalPowerAPI.getEternalPowers(player));
    }

    /**
     * Same flow as applyTemporary, but the eternal entries carry no duration and go through
     * addEternalPower.
     */
    private static void applyEternal(ServerPlayer player, ItemStack stack) {
        List<EternalEnchantmentEntry> entries = EternalEnchantmentData.readItemEnchantments(stack);
        EternalPowerDebugLog.foodUse(player, "Eternal Golden Apple");
        EternalPowerDebugLog.detectedEnchantments("Eternal Golden Apple", entries.size());
        for (EternalEnchantmentEntry entry : entries) {
            boolean changed = EternalPowerAPI.addEternalPower(player, entry.enchantment(), entry.level());
            EternalPowerDebugLog.eternalWrite(player, entry.enchantment().toString(), entry.level(), changed);
        }
        EternalPowerDebugLog.finalCapability(player, EternalPowerAPI.getTemporaryPowers(player), EternalPowerAPI.getEternalPowers(player));
    }
}
