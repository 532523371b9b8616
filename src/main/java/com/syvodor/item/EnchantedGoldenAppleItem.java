/*
 * Edible item that, when eaten by a player while the level flag is false, adds every enchantment
 * stored on the stack to that player as a temporary effect lasting
 * EternalEnchantmentData.DEFAULT_TEMPORARY_DURATION_TICKS. It has a fixed green rarity and one
 * boolean override that returns true for every stack. It adds hint lines to the tooltip only while
 * the stack has no stored enchantments.
 */
package com.syvodor.item;

import com.syvodor.enchantment.EternalEnchantmentData;
import com.syvodor.enchantment.EternalEnchantmentEntry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class EnchantedGoldenAppleItem extends Item {
    /**
     * Created once when the class loads and shared by every stack, pairing the rarity with GREEN
     * formatting.
     */
    private static final Rarity MOD_ENCHANTED_RARITY =
            Rarity.create("MOD_ENCHANTED_GOLDEN", ChatFormatting.GREEN);

    public EnchantedGoldenAppleItem() {
        super(new Properties().m_41487_(1).m_41489_(Foods.f_38830_));
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return MOD_ENCHANTED_RARITY;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Only players are given enchantments; other living entities, and calls made while the
        // level flag is true, skip the loop but still reach the superclass call below.
        if (!level.f_46443_ && entity instanceof Player player) {
            for (EternalEnchantmentEntry entry : EternalEnchantmentData.readItemEnchantments(stack)) {
                EternalEnchantmentData.addTemporary(player, entry.enchantment(), entry.level(),
                        EternalEnchantmentData.DEFAULT_TEMPORARY_DURATION_TICKS);
            }
        }

        return super.m_5922_(stack, level, entity);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Stacks that already carry stored enchantments get no extra lines from this method.
        if (!EternalEnchantmentData.hasItemEnchantments(stack)) {
            tooltip.add(Component.m_237115_("tooltip.eternal_golden_apple.enchanted_hint"));
            tooltip.add(Component.m_237115_("tooltip.eternal_golden_apple.duration_hint"));
        }
    }
}
