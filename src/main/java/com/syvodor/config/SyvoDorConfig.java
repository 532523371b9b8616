/*
 * Declares the mod's common config spec with Forge's builder. A death-keep toggle and the level-I
 * functional duration sit at the top level, and five combat tuning values sit inside a "combat"
 * section. Every field is assigned once in the static initializer, and COMMON_SPEC is built last
 * so it holds every value defined before it.
 */
package com.syvodor.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class SyvoDorConfig {

    public static final ForgeConfigSpec COMMON_SPEC;

    public static final ForgeConfigSpec.BooleanValue KEEP_ENCHANTMENTS_ON_DEATH;
    public static final ForgeConfigSpec.IntValue FUNCTIONAL_ENCHANTMENT_DURATION_MINUTES;
    public static final ForgeConfigSpec.IntValue ETERNAL_FIRE_SECONDS_PER_LEVEL;
    public static final ForgeConfigSpec.DoubleValue ETERNAL_FIRE_DAMAGE_PER_LEVEL;
    public static final ForgeConfigSpec.IntValue MELT_DURATION_TICKS;
    public static final ForgeConfigSpec.DoubleValue VIRTUAL_ARMOR_HEALTH_RATIO;
    public static final ForgeConfigSpec.DoubleValue STAR_ARROW_PENETRATION;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        KEEP_ENCHANTMENTS_ON_DEATH = builder
                .comment("Keep eternal and temporary player-body enchantments after death.")
                .define("keepPlayerEnchantmentsOnDeath", true);

        // The range is 1 to 1440 minutes, at most one day. The default of 45 minutes becomes 54000
        // ticks through EnchantmentDurationConfig.
        FUNCTIONAL_ENCHANTMENT_DURATION_MINUTES = builder
                .comment("Duration for level-I functional temporary enchantments.")
                .defineInRange("functionalEnchantmentDurationMinutes", 45, 1, 1440);

        // Keys defined between push and pop are nested under the combat section of the config
        // file.
        builder.push("combat");
        ETERNAL_FIRE_SECONDS_PER_LEVEL = builder
                .comment("Eternal fire duration per level in seconds; provisional balance default.")
                .defineInRange("eternalFireSecondsPerLevel", 6, 1, 60);

        ETERNAL_FIRE_DAMAGE_PER_LEVEL = builder
                .comment("Burn damage per second per eternal level. Piercing uses level II.")
                .defineInRange("eternalFireDamagePerLevel", 1.0D, 0.1D, 20.0D);

        // At 20 ticks per second, the upper bound of 1200 allows at most a one-minute window.
        MELT_DURATION_TICKS = builder
                .comment("Melt window: 100 ticks = 5 seconds. Each combo hit resets the window after dealing damage.")
                .defineInRange("meltDurationTicks", 100, 1, 1200);

        // The range starts above zero, so a health-based reference value is never multiplied away
        // entirely.
        VIRTUAL_ARMOR_HEALTH_RATIO = builder
                .comment("Unarmored targets snapshot max health times this ratio as reference armor. This never grants real armor.")
                .defineInRange("virtualArmorHealthRatio", 0.1D, 0.001D, 10.0D);

        // The default 0.30 skips 30% of the armor value. The range stops at 1.0, so at most all of
        // it is skipped.
        STAR_ARROW_PENETRATION = builder
                .comment("The fourth fully drawn bow arrow ignores this fraction of effective/reference armor for that hit only.")
                .defineInRange("starArrowPenetration", 0.30D, 0.0D, 1.0D);
        builder.pop();

        // Built only after pop, so the combat section is closed before the spec is finished.
        COMMON_SPEC = builder.build();
    }

    private SyvoDorConfig() {
    }
}
