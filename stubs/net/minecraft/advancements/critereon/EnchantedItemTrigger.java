// Stand-in for Minecraft 1.20.1.
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class EnchantedItemTrigger {
    public void m_27668_(ServerPlayer player, ItemStack stack, int levels) {
        // the stand-in keeps no advancements
    }
}
