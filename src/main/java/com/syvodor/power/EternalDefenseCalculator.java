/*
 * Turns a target's eternal enchantment levels into a damage multiplier. calculateDamage lets null,
 * non-positive or first-tag damage through unchanged. getBodyReduction sums the levels it reads
 * through EternalPowerAPI, and calculateReductionFromLevels turns them into a fraction at 4% and
 * 8% per level, capped at 100%. applyReduction then scales the damage by the remaining fraction.
 */
package com.syvodor.power;

import com.syvodor.combat.AppleFireDamage;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantments;

public final class EternalDefenseCalculator {
    public static final float PROTECTION_REDUCTION_PER_LEVEL = 0.04F;
    public static final float SPECIAL_PROTECTION_REDUCTION_PER_LEVEL = 0.08F;

    private EternalDefenseCalculator() {
    }

    public static float calculateDamage(LivingEntity target, DamageSource source, float damage) {
        // Damage carrying the first checked tag passes through unreduced, and so does zero or
        // negative damage.
        if (target == null || source == null || damage <= 0.0F || source.m_269533_(DamageTypeTags.f_268413_)) {
            return damage;
        }

        return applyReduction(damage, getBodyReduction(target, source));
    }

    public static float getBodyReduction(LivingEntity target, DamageSource source) {
        if (target == null || source == null || source.m_269533_(DamageTypeTags.f_268413_)) {
            return 0.0F;
        }

        int protectionLevel = EternalPowerAPI.getEternalLevel(target, Enchantments.f_44965_);
        int applicableSpecialLevels = 0;

        // AppleFireDamage.PIERCING counts alongside the first special tag, so that damage also
        // draws on the matching special level.
        if (source.m_269533_(DamageTypeTags.f_268745_) || source.m_276093_(AppleFireDamage.PIERCING)) {
            applicableSpecialLevels += EternalPowerAPI.getEternalLevel(target, Enchantments.f_44966_);
        }
        if (source.m_269533_(DamageTypeTags.f_268415_)) {
            applicableSpecialLevels += EternalPowerAPI.getEternalLevel(target, Enchantments.f_44968_);
        }
        if (source.m_269533_(DamageTypeTags.f_268524_)) {
            applicableSpecialLevels += EternalPowerAPI.getEternalLevel(target, Enchantments.f_44969_);
        }

        return calculateReductionFromLevels(protectionLevel, applicableSpecialLevels);
    }

    public static float calculateReductionFromLevels(int protectionLevel, int applicableSpecialLevels) {
        // Negative levels count as zero; for example, protection 4 and special 3 give 0.16 + 0.24
        // = 0.40, while 25 protection levels alone reach the 1.0 cap.
        float reduction = Math.max(0, protectionLevel) * PROTECTION_REDUCTION_PER_LEVEL
                + Math.max(0, applicableSpecialLevels) * SPECIAL_PROTECTION_REDUCTION_PER_LEVEL;
        return Math.min(1.0F, reduction);
    }

    public static float applyReduction(float damage, float reduction) {
        if (damage <= 0.0F) {
            return damage;
        }

        // Clamping again lets callers pass any reduction value; for example, 10 damage at 0.40
        // becomes 6, and a reduction of 1.0 or more yields 0.
        float clampedReduction = Math.max(0.0F, Math.min(1.0F, reduction));
        return damage * (1.0F - clampedReduction);
    }
}
