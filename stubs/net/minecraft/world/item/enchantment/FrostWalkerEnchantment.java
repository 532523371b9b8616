// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;

public class FrostWalkerEnchantment extends Enchantment {
    FrostWalkerEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.ARMOR_FEET, new EquipmentSlot[]{EquipmentSlot.FEET}, 2, 10, 10, 15, TREASURE);
    }

    /**
     * On the ground, still water under open air within 2 + level blocks turns to frosted ice (each
     * placement posts the Forge place event). Does nothing when no frosted_ice block is registered.
     */
    public static void m_45018_(LivingEntity entity, Level level, BlockPos pos, int enchantmentLevel) {
        Block ice = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("frosted_ice"));
        if (!entity.m_20096_() || ice == null) {
            return;
        }
        int radius = Math.min(16, 2 + enchantmentLevel);
        Vec3 at = entity.m_20182_();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                BlockPos water = pos.m_7918_(dx, -1, dz);
                double x = water.m_123341_() + 0.5D - at.f_82479_;
                double y = water.m_123342_() + 0.5D - at.f_82480_;
                double z = water.m_123343_() + 0.5D - at.f_82481_;
                if (x * x + y * y + z * z < radius * radius
                        && level.m_8055_(water.m_121945_(Direction.UP)).m_60795_()
                        && level.m_8055_(water) == Blocks.f_49990_.m_49966_()
                        && !ForgeEventFactory.onBlockPlace(entity, BlockSnapshot.create(level.m_46472_(), level, water), Direction.UP)) {
                    // Unlike the game, this stub skips the canSurvive and isUnobstructed checks
                    // and schedules no melt tick after placing, so the ice never melts back and
                    // can be placed where an entity stands.
                    level.m_7731_(water, ice.m_49966_(), 3);
                }
            }
        }
    }
}
