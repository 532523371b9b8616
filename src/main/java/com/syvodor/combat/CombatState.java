/*
 * Stores each entity's combat record as a compound under KEY in its persistent data, and derives
 * the armor figures the burn and melt code reads.
 */
package com.syvodor.combat;

import com.syvodor.config.SyvoDorConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

final class CombatState {

    static final String KEY = "eternal_golden_apple:combat";

    private CombatState() {
    }

    /**
     * The vanilla getter yields a new empty tag when KEY is absent, so changes to it persist only
     * after write.
     */
    static CompoundTag read(LivingEntity entity) {
        return entity.getPersistentData().m_128469_(KEY);
    }

    static void write(LivingEntity entity, CompoundTag data) {
        entity.getPersistentData().m_128365_(KEY, data);
    }

    /**
     * 0 when the armor attribute is missing or not finite; otherwise the entity's armor value,
     * never negative.
     */
    static float armor(LivingEntity entity) {
        AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
        if (armor == null || !Double.isFinite(armor.m_22135_())) {
            return 0.0F;
        }
        return Math.max(0, entity.m_21230_());
    }

    /**
     * Runs only while InitialArmor is absent or not positive. An unarmored entity gets virtual
     * armor of max health times the configured ratio, at least 0.001, so the value stays positive
     * and is not recomputed; UnarmoredAttackers is cleared.
     */
    static void initialize(LivingEntity entity, CompoundTag data) {
        if (!data.m_128441_("InitialArmor") || data.m_128457_("InitialArmor") <= 0.0F) {
            float actual = armor(entity);
            boolean virtual = actual <= 0.0F;
            data.m_128379_("VirtualArmor", virtual);
            data.m_128350_("InitialArmor", virtual
                    ? Math.max(0.001F, entity.m_21233_() * SyvoDorConfig.VIRTUAL_ARMOR_HEALTH_RATIO.get().floatValue())
                    : actual);
            data.m_128473_("UnarmoredAttackers");
        }
    }

    /**
     * Melt counts only while both the melt and the burn are still running; otherwise the result is
     * 0.
     */
    static float melt(CompoundTag data, long now) {
        return data.m_128454_("MeltUntil") > now && data.m_128454_("BurnUntil") > now ? data.m_128457_("ArmorMeltValue") : 0.0F;
    }
}
