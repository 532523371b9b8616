/*
 * Controls the grindstone whenever an eternal golden apple sits in either slot. Placement is
 * vetoed unless the apple is alone, a single item and carries eternal enchantment data. When
 * allowed, the output is a copy with that data cleared and no experience is given. Placements
 * without the apple are left untouched.
 */
package com.syvodor.event;

import com.syvodor.enchantment.EternalEnchantmentData;
import com.syvodor.registry.ModItems;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.GrindstoneEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple")
public final class EternalAppleGrindstoneEvents {
    private EternalAppleGrindstoneEvents() {}

    @SubscribeEvent
    public static void onPlace(GrindstoneEvent.OnPlaceItem event) {
        ItemStack top = event.getTopItem();
        ItemStack bottom = event.getBottomItem();
        if (!top.m_150930_(ModItems.ETERNAL_GOLDEN_APPLE.get()) && !bottom.m_150930_(ModItems.ETERNAL_GOLDEN_APPLE.get())) {
            return;
        }
        ItemStack input = top.m_41619_() ? bottom : top;
        // && binds tighter than ||, so the first test means both slots report m_41619_() false;
        // any of the three cases cancels.
        if (!top.m_41619_() && !bottom.m_41619_() || input.m_41613_() != 1 || !EternalEnchantmentData.hasItemEnchantments(input)) {
            event.setCanceled(true);
            return;
        }
        ItemStack output = input.m_41777_();
        EternalEnchantmentData.clearItemEnchantments(output);
        event.setOutput(output);
        event.setXp(0);
    }
}
