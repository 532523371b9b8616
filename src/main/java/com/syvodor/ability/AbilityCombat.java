/*
 * Shared targeting and damage helpers for player abilities. allowed filters targets. hit applies
 * damage through the mod's own "ability" damage type with the player as the source. around gathers
 * eligible entities within a radius, sorted nearest first. push applies a horizontal knock based
 * on the offset from a point.
 */
package com.syvodor.ability;

import com.syvodor.SyvoDorMod;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class AbilityCombat {
    public static final ResourceKey<DamageType> ABILITY_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(SyvoDorMod.MOD_ID, "ability"));
    private AbilityCombat() {}

    public static boolean allowed(Player owner, LivingEntity target) {
        // The owner and the owner's own tamed pets are never valid targets. Another player is
        // valid only when owner.m_20194_() is non-null and all of the listed checks on both
        // players pass.
        if (target == owner || !target.m_6084_() || target.m_20147_() || target.m_7307_(owner)) return false;
        if (target instanceof TamableAnimal pet && owner.m_20148_().equals(pet.m_21805_())) return false;
        return !(target instanceof Player other) || owner.m_20194_() != null && owner.m_20194_().m_129799_() && owner.m_7099_(other) && !other.m_7500_() && !other.m_5833_();
    }

    public static DamageSource source(Player owner) {
        return new DamageSource(owner.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(ABILITY_DAMAGE), owner);
    }

    public static boolean hit(Player owner, LivingEntity target, float damage) {
        // Non-positive damage returns false before any target check. The result reports whether
        // m_6469_ accepted the hit.
        return damage > 0.0F && allowed(owner, target) && target.m_6469_(source(owner), damage);
    }

    public static List<LivingEntity> around(Player owner, LivingEntity center, double range) {
        // The box query only gives candidates. Each one must also pass allowed, lie within the
        // squared radius (range 4 means a squared distance of at most 16) and pass
        // center.m_142582_. The center entity itself is excluded.
        return center.m_9236_().m_6443_(LivingEntity.class, center.m_20191_().m_82400_(range), entity -> entity != center && allowed(owner, entity) && entity.m_20280_(center) <= range * range && center.m_142582_(entity)).stream().sorted(java.util.Comparator.comparingDouble(center::m_20280_)).toList();
    }

    public static void push(LivingEntity entity, Vec3 center, double strength) {
        // The horizontal components of the offset from the center are passed negated; the vertical
        // component is not used.
        Vec3 side = entity.m_20182_().m_82546_(center);
        entity.m_147240_(strength, -side.f_82479_, -side.f_82481_);
    }
}
