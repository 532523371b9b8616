/*
 * Immutable value for one time-limited enchantment level. Its constructor validates the fields and
 * defaults the source tag, and its helpers compare expireTime against a game time supplied by the
 * caller.
 */
package com.syvodor.power;

import net.minecraft.resources.ResourceLocation;

/** One enchantment boost held until its world game time expires. */
public record TemporaryPowerEntry(
        ResourceLocation enchantmentId,
        int level,
        long expireTime,
        String source
) {
    public static final String SOURCE_TEMPORARY_APPLE = "TEMPORARY_APPLE";

    public TemporaryPowerEntry {
        if (enchantmentId == null) {
            throw new IllegalArgumentException("enchantmentId");
        }
        if (level < 1) {
            throw new IllegalArgumentException("level must be positive");
        }
        if (expireTime < 1L) {
            throw new IllegalArgumentException("expireTime must be positive");
        }
        // A null or blank source falls back to SOURCE_TEMPORARY_APPLE, so a built entry never
        // holds an empty source.
        if (source == null || source.isBlank()) {
            source = SOURCE_TEMPORARY_APPLE;
        }
    }

    public boolean isExpired(long gameTime) {
        // Inclusive: with expireTime 1200, the entry already counts as expired at game time 1200.
        return gameTime >= expireTime;
    }

    public long remainingTicks(long gameTime) {
        // Clamped at zero: expireTime 1200 gives 200 at game time 1000 and 0 at game time 1300.
        return Math.max(0L, expireTime - gameTime);
    }
}
