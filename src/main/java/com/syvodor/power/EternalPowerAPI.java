/*
 * Static entry points that other code uses to read and grant enchantment powers on a living
 * entity. Enchantment overloads look up the registry id and delegate to the ResourceLocation
 * overloads. Reads go through the ETERNAL_POWER capability using the world's current game time,
 * and grants go through EternalPowerManager with a fixed source label. Entities without the
 * capability read as level 0 and as empty lists.
 */
package com.syvodor.power;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EternalPowerAPI {
    private EternalPowerAPI() {
    }

    public static int getEternalLevel(LivingEntity entity, Enchantment enchantment) {
        if (enchantment == null) {
            return 0;
        }
        // The registry lookup turns the enchantment into its id, because the capability keys every
        // entry by ResourceLocation.
        return getEternalLevel(entity, BuiltInRegistries.f_256876_.m_7981_(enchantment));
    }

    public static int getEternalLevel(LivingEntity entity, ResourceLocation enchantmentId) {
        if (entity == null || enchantmentId == null) {
            return 0;
        }
        // Passing the world's game time makes an expired temporary entry read as 0 even before the
        // tick prune removes it.
        return entity.getCapability(EternalPowerCapabilities.ETERNAL_POWER)
                .map(eternalCapability -> eternalCapability.getEffectiveLevel(enchantmentId, entity.m_9236_().m_46467_()))
                .orElse(0);
    }

    public static boolean addTemporaryPower(LivingEntity entity, Enchantment enchantment, int level, long durationTicks) {
        ResourceLocation id = enchantment == null ? null : BuiltInRegistries.f_256876_.m_7981_(enchantment);
        return addTemporaryPower(entity, id, level, durationTicks);
    }

    public static boolean addTemporaryPower(
            LivingEntity entity,
            ResourceLocation enchantmentId,
            int level,
            long durationTicks) {
        // Every temporary grant made through this API is labelled "TEMPORARY_APPLE", and
        // durationTicks is handed on unchanged.
        return EternalPowerManager.addTemporaryPower(
                entity,
                enchantmentId,
                level,
                durationTicks,
                "TEMPORARY_APPLE");
    }

    public static boolean addEternalPower(LivingEntity entity, Enchantment enchantment, int level) {
        ResourceLocation id = enchantment == null ? null : BuiltInRegistries.f_256876_.m_7981_(enchantment);
        return addEternalPower(entity, id, level);
    }

    public static boolean addEternalPower(LivingEntity entity, ResourceLocation enchantmentId, int level) {
        // Eternal grants made here always carry SOURCE_ETERNAL_APPLE as their source.
        return EternalPowerManager.addEternalPower(entity, enchantmentId, level, EternalPowerEntry.SOURCE_ETERNAL_APPLE);
    }

    public static List<TemporaryPowerEntry> getTemporaryPowers(LivingEntity entity) {
        if (entity == null) {
            return List.of();
        }
        // The result is an unmodifiable snapshot copy, so edits are impossible and later grants
        // won't appear in it. It may still hold entries that have expired but not yet been pruned.
        return entity.getCapability(EternalPowerCapabilities.ETERNAL_POWER)
                .map(eternalCapability -> eternalCapability.data().temporaryPowers())
                .orElse(List.of());
    }

    public static List<EternalPowerEntry> getEternalPowers(LivingEntity entity) {
        if (entity == null) {
            return List.of();
        }
        return entity.getCapability(EternalPowerCapabilities.ETERNAL_POWER)
                .map(eternalCapability -> eternalCapability.data().eternalPowers())
                .orElse(List.of());
    }
}
