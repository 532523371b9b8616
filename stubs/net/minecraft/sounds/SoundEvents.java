// Stand-in for Minecraft 1.20.1.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Unlike the game's entries, these events are not registered in the sound event registry.
     */
    public static final SoundEvent f_11840_ = SoundEvent.m_262824_(new ResourceLocation("item.crossbow.hit"));
    public static final SoundEvent f_11887_ = SoundEvent.m_262824_(new ResourceLocation("block.enchantment_table.use"));
}
