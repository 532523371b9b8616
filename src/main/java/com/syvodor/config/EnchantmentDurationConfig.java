package com.syvodor.config;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * 附魔时长数值注册表。
 */
public final class EnchantmentDurationConfig {
    public static final int TICKS_PER_MINUTE = 1200;
    public static final int DRAGON_SOUL_BONUS_MINUTES = 10;
    /**
     * 10 × 1200 = 12000 ticks.
     */
    public static final int DRAGON_SOUL_BONUS_TICKS = DRAGON_SOUL_BONUS_MINUTES * TICKS_PER_MINUTE;
    public static final int MAX_DRAGON_SOUL_FRAGMENTS = 3;

    /**
     * Only key membership is checked here; the Boolean values are never read by these methods.
     */
    private static final Map<ResourceLocation, Boolean> LEVEL_ONE_FUNCTIONAL_ENCHANTMENTS = Map.of(
            new ResourceLocation("minecraft", "mending"), true,
            new ResourceLocation("minecraft", "silk_touch"), true,
            new ResourceLocation("minecraft", "infinity"), true,
            new ResourceLocation("minecraft", "aqua_affinity"), true
    );

    private EnchantmentDurationConfig() {
    }

    /**
     * Unlisted ids give 0 at any level. Listed ids give the configured minutes × 1200, so the
     * default 45 gives 54000.
     */
    public static int getLevelOneDurationTicks(ResourceLocation enchantmentId) {
        if (!LEVEL_ONE_FUNCTIONAL_ENCHANTMENTS.containsKey(enchantmentId)) {
            return 0;
        }
        return SyvoDorConfig.FUNCTIONAL_ENCHANTMENT_DURATION_MINUTES.get() * TICKS_PER_MINUTE;
    }

    public static boolean isConfiguredLevelOneEnchantment(ResourceLocation enchantmentId) {
        return LEVEL_ONE_FUNCTIONAL_ENCHANTMENTS.containsKey(enchantmentId);
    }


    /** 按等级递减的基础时长（分钟）：I 60，II 45，III 30，IV 20，更高 15。 */
    public static int getBaseDurationMinutes(ResourceLocation enchantmentId, int level) {
        // Levels of zero or below count as level I, so level -2 on an unlisted id yields 60.
        int safeLevel = Math.max(1, level);
        if (safeLevel == 1 && isConfiguredLevelOneEnchantment(enchantmentId)) {
            return Math.max(1, SyvoDorConfig.FUNCTIONAL_ENCHANTMENT_DURATION_MINUTES.get());
        }
        if (safeLevel == 1) {
            return 60;
        }
        if (safeLevel == 2) {
            return 45;
        }
        if (safeLevel == 3) {
            return 30;
        }
        if (safeLevel == 4) {
            return 20;
        }
        return 15;
    }

    /**
     * Example: an unlisted id at level 3 gives 30 × 1200 = 36000 ticks.
     */
    public static int getBaseDurationTicks(ResourceLocation enchantmentId, int level) {
        return getBaseDurationMinutes(enchantmentId, level) * TICKS_PER_MINUTE;
    }
}
