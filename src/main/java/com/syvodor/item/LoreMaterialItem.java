/*
 * Material item whose only behaviour is its tooltip, built from two translation keys given to each
 * instance, so one class can serve several materials.
 */
package com.syvodor.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Item whose tooltip shows a grey description, plus an italic dark-grey detail line shown only
 * while Shift is held.
 */
public class LoreMaterialItem extends Item {
    private final String descriptionKey;
    private final String detailedDescriptionKey;

    public LoreMaterialItem(Properties properties, String descriptionKey, String detailedDescriptionKey) {
        super(properties);
        this.descriptionKey = descriptionKey;
        this.detailedDescriptionKey = detailedDescriptionKey;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Both keys go straight into translatable components, so the constructor arguments must be
        // translation keys for the lines to read as text; the first line is added on every call,
        // before any detail line.
        tooltip.add(Component.m_237115_(descriptionKey).m_130940_(ChatFormatting.GRAY));
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237115_(detailedDescriptionKey).m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
    }
}
