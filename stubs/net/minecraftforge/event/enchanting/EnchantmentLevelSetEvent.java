// Stand-in for Forge 47: plain behaviour for the mod's calls.
package net.minecraftforge.event.enchanting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class EnchantmentLevelSetEvent extends Event {
    private final int enchantRow;
    private int enchantLevel;

    /**
     * Level, pos, power and item are dropped here; Forge's event keeps them for its getters.
     */
    public EnchantmentLevelSetEvent(Level level, BlockPos pos, int enchantRow, int power, ItemStack itemStack, int enchantLevel) {
        this.enchantRow = enchantRow;
        this.enchantLevel = enchantLevel;
    }

    public int getEnchantRow() {
        return enchantRow;
    }

    public int getEnchantLevel() {
        return enchantLevel;
    }

    public void setEnchantLevel(int enchantLevel) {
        this.enchantLevel = enchantLevel;
    }
}
