/*
 * Item built to take any enchantment: both boolean enchantability overrides return true for every
 * stack and every enchantment, and the int override returns a fixed 15.
 */
package com.syvodor.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class UniversalEnchantableItem extends Item {
    public UniversalEnchantableItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return true;
    }

    @Override
    public int m_6473_() {
        return 15;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return true;
    }
}
