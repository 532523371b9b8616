/*
 * Immutable value for one stored enchantment: id, level, source and remaining ticks. The compact
 * constructor rejects a null id or a level below 1 and normalizes the other two fields.
 */
package com.syvodor.enchantment;

import net.minecraft.resources.ResourceLocation;

public record EternalEnchantmentEntry(
        ResourceLocation enchantment,
        int level,
        String source,
        int remainingTicks) {

    public static final String SOURCE_ETERNAL = "eternal";
    public static final String SOURCE_TEMPORARY = "temporary";

    public EternalEnchantmentEntry {
        if (enchantment == null) {
            throw new IllegalArgumentException("enchantment");
        }
        if (level < 1) {
            throw new IllegalArgumentException("level must be positive");
        }
        // A null or blank source becomes eternal. Other unknown strings are kept as given, and for
        // those both isPermanent and isTemporary return false.
        if (source == null || source.isBlank()) {
            source = SOURCE_ETERNAL;
        }
        // Negative tick counts are clamped to 0 rather than rejected.
        if (remainingTicks < 0) {
            remainingTicks = 0;
        }
    }

    public boolean isPermanent() {
        return SOURCE_ETERNAL.equals(source);
    }

    public boolean isTemporary() {
        return SOURCE_TEMPORARY.equals(source);
    }
}
