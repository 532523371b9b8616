/*
 * Immutable record of a permanent power: the enchantment id, its level and a label for what
 * granted it. The compact constructor rejects a null id or a level below 1.
 */
package com.syvodor.power;

import net.minecraft.resources.ResourceLocation;

public record EternalPowerEntry(ResourceLocation enchantmentId, int level, String source) {
    public static final String SOURCE_ETERNAL_APPLE = "ETERNAL_APPLE";

    public EternalPowerEntry {
        if (enchantmentId == null) {
            throw new IllegalArgumentException("enchantmentId");
        }
        if (level < 1) {
            throw new IllegalArgumentException("level must be positive");
        }
        // A null or blank source becomes SOURCE_ETERNAL_APPLE, so source() never returns null.
        if (source == null || source.isBlank()) {
            source = SOURCE_ETERNAL_APPLE;
        }
    }
}
