// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/** The protection family: each kind guards against its damage; only feather falling mixes with the others. */
public class ProtectionEnchantment extends Enchantment {
    public final Type f_45124_;

    ProtectionEnchantment(Rarity rarity, Type type, EnchantmentCategory category, int minBase, int minStep, int maxSpan) {
        super(rarity, category, new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET},
                4, minBase, minStep, maxSpan, 0);
        this.f_45124_ = type;
    }

    @Override
    public int m_7205_(int level, DamageSource source) {
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            return 0;
        }
        return switch (f_45124_) {
            case ALL -> level;
            case FIRE -> source.m_269533_(DamageTypeTags.f_268745_) ? level * 2 : 0;
            case FALL -> source.m_269533_(DamageTypeTags.f_268549_) ? level * 3 : 0;
            case EXPLOSION -> source.m_269533_(DamageTypeTags.f_268415_) ? level * 2 : 0;
            case PROJECTILE -> source.m_269533_(DamageTypeTags.f_268524_) ? level * 2 : 0;
        };
    }

    @Override
    protected boolean m_5975_(Enchantment other) {
        if (other instanceof ProtectionEnchantment protection) {
            return f_45124_ != protection.f_45124_ && (f_45124_ == Type.FALL || protection.f_45124_ == Type.FALL);
        }
        return super.m_5975_(other);
    }

    /** Fire protection shortens burning: 15% per level, worn anywhere. */
    public static int m_45138_(LivingEntity entity, int duration) {
        int level = EnchantmentHelper.m_44836_(Enchantments.f_44966_, entity);
        return level > 0 ? duration - (int) Math.floor(duration * level * 0.15F) : duration;
    }

    public enum Type {
        ALL,
        FIRE,
        FALL,
        EXPLOSION,
        PROJECTILE
    }
}
