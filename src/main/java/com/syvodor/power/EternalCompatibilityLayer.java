/*
 * Static checks that decide whether an eternal power survives when external effects are cleared.
 * Any non-null enchantment id counts as independent, so any non-null entity holding one is
 * preserved.
 */
package com.syvodor.power;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class EternalCompatibilityLayer {
    private EternalCompatibilityLayer() {
    }

    public static boolean isIndependentPower(ResourceLocation enchantmentId) {
        return enchantmentId != null;
    }

    public static boolean shouldPreserveWhenExternalEffectsAreCleared(LivingEntity entity, ResourceLocation enchantmentId) {
        return entity != null && isIndependentPower(enchantmentId);
    }

    public static void onExternalEffectsCleared(LivingEntity entity) {
    }
}
