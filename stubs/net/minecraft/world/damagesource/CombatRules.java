// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.damagesource;

public final class CombatRules {
    /** Damage left after armor: each effective point takes 4%; at least a fifth of the armor counts, at most 20. */
    public static float m_19272_(float damage, float armor, float toughness) {
        float effective = Math.min(20.0F, Math.max(armor * 0.2F, armor - damage / (2.0F + toughness / 4.0F)));
        return damage * (1.0F - effective / 25.0F);
    }
}
