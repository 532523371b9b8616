// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.food;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/** The vanilla golden apple foods. */
public class Foods {
    /** Enchanted golden apple. */
    public static final FoodProperties f_38829_ = new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19605_, 400, 1), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19606_, 6000, 0), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19607_, 6000, 0), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19617_, 2400, 3), 1.0F)
            .m_38765_().m_38767_();
    /** Golden apple. */
    public static final FoodProperties f_38830_ = new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19605_, 100, 1), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19617_, 2400, 0), 1.0F)
            .m_38765_().m_38767_();
}
