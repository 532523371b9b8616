// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/** What eating gives: nutrition, saturation and effects with their chances. */
public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean canAlwaysEat;
    private final List<Builder.Effect> effects;

    private FoodProperties(Builder builder) {
        this.nutrition = builder.nutrition;
        this.saturationModifier = builder.saturationModifier;
        this.canAlwaysEat = builder.canAlwaysEat;
        this.effects = List.copyOf(builder.effects);
    }

    public int m_38744_() { return nutrition; }
    public float m_38745_() { return saturationModifier; }
    public boolean m_38747_() { return canAlwaysEat; }

    /** Stand-in helper: gives the eater each effect whose chance comes up. */
    public void applyEffects(LivingEntity entity, RandomSource random) {
        for (Builder.Effect effect : effects) {
            // The game makes this draw in LivingEntity on eating, with the level's random and only
            // on the server; this stub uses the caller's random and checks no side.
            if (random.m_188501_() < effect.chance()) {
                entity.m_147207_(effect.effect().get(), null);
            }
        }
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private final List<Effect> effects = new ArrayList<>();

        private record Effect(Supplier<MobEffectInstance> effect, float chance) {
        }

        public Builder m_38760_(int nutrition) { this.nutrition = nutrition; return this; }
        public Builder m_38758_(float saturationModifier) { this.saturationModifier = saturationModifier; return this; }
        public Builder m_38765_() { this.canAlwaysEat = true; return this; }
        /** Forge: the effect is made anew for each eating. */
        public Builder effect(Supplier<MobEffectInstance> effect, float chance) { effects.add(new Effect(effect, chance)); return this; }
        public FoodProperties m_38767_() { return new FoodProperties(this); }
    }
}
