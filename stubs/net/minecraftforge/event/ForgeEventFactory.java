// Stand-in for Forge 47: plain behaviour for the mod's calls.
package net.minecraftforge.event;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.enchanting.EnchantmentLevelSetEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ForgeEventFactory {
    /** The enchanting row's level cost after EnchantmentLevelSetEvent. */
    public static int onEnchantmentLevelSet(Level level, BlockPos pos, int enchantRow, int power, ItemStack itemStack, int enchantLevel) {
        EnchantmentLevelSetEvent event = new EnchantmentLevelSetEvent(level, pos, enchantRow, power, itemStack, enchantLevel);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getEnchantLevel();
    }

    /** True when the placement was cancelled (the caller then restores the snapshot). */
    public static boolean onBlockPlace(Entity entity, BlockSnapshot blockSnapshot, Direction direction) {
        return MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(blockSnapshot, entity));
    }
}
