/*
 * Armor arithmetic built on the vanilla CombatRules reduction: it finds the extra damage that
 * makes armor behave as if melted or penetrated, and how much armor a hit breaks.
 */
package com.syvodor.combat;

import net.minecraft.world.damagesource.CombatRules;

public final class CombatMath {

    private CombatMath() {
    }

    /**
     * Extra damage armor would absorb beyond what the remaining armor alone absorbs; zero for bad
     * or empty input.
     */
    public static float referenceBonus(float amount, float armor, float remainingArmor) {
        if (!Float.isFinite(amount) || amount <= 0.0F || armor <= 0.0F) {
            return 0.0F;
        }
        return Math.max(0.0F, CombatRules.m_19272_(amount, Math.max(0.0F, remainingArmor), 0.0F)
                - CombatRules.m_19272_(amount, armor, 0.0F));
    }

    /**
     * Virtual armor adds referenceBonus on top of the original damage. Real armor instead raises
     * the damage through compensate, so the current armor, with toughness, reduces it to what the
     * remaining armor alone would.
     */
    public static float armorInput(float original, float currentArmor, float virtualArmor, float melt,
                                   float penetration, float toughness, boolean virtual) {
        float base = virtual ? virtualArmor : currentArmor;
        // Penetration is clamped to 0..1; armor 10, melt 2, penetration 0.25 leaves 6.
        float remaining = Math.max(0.0F, base - melt) * (1.0F - Math.max(0.0F, Math.min(1.0F, penetration)));
        return virtual
                ? original + referenceBonus(original, virtualArmor, remaining)
                : compensate(original, currentArmor, remaining, toughness);
    }

    public static float breakAmount(float initialArmor, float currentBreak, float randomDamage, int fallbackDamage) {
        float remaining = Math.max(0.0F, initialArmor - currentBreak);
        // With more than 20% of initial armor left, a hit breaks remaining*randomDamage, otherwise
        // fallbackDamage, never more than what is left: initial 20 with break 10 leaves 10 > 4 and
        // breaks 10*randomDamage; break 17 leaves 3 and breaks min(3, fallbackDamage).
        return Math.min(remaining, remaining > initialArmor * 0.2F ? remaining * randomDamage : fallbackDamage);
    }

    public static float compensate(float original, float currentArmor, float targetArmor, float toughness) {
        // Bad input, or current armor no greater than the target armor, returns the damage
        // unchanged.
        if (!Float.isFinite(original) || original <= 0.0F || currentArmor <= targetArmor) {
            return original;
        }
        float targetDamage = CombatRules.m_19272_(original, Math.max(0.0F, targetArmor), toughness);
        float low = original;
        // The upper bound starts at 5.001 times the target damage; each halving keeps low where
        // current armor reduces damage below the target, and high is returned.
        float high = Math.max(original, targetDamage * 5.001F);
        // Bisect for the raw damage that the current armor reduces to the target damage
        for (int i = 0; i < 32; i++) {
            float mid = (low + high) * 0.5F;
            if (CombatRules.m_19272_(mid, currentArmor, toughness) < targetDamage) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return high;
    }
}
