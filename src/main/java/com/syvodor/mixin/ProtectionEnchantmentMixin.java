/*
 * Passes the knockback returned by the static m_45135_, together with the entity, to
 * DefenseAbilities.explosionKnockback, whose result becomes the method's return.
 */
package com.syvodor.mixin;

import com.syvodor.ability.DefenseAbilities;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.ProtectionEnchantment;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Explosion knockback after the blast protection dampener passes through the blast power. */
@Mixin(value = ProtectionEnchantment.class, remap = false)
public abstract class ProtectionEnchantmentMixin {
    @Inject(method = "m_45135_", at = @At("RETURN"), cancellable = true, remap = false)
    private static void eternal$explosionKnockback(LivingEntity entity, double knockback, CallbackInfoReturnable<Double> cir) {
        // The hook receives vanilla's already adjusted value, not the knockback argument that came
        // in.
        cir.setReturnValue(DefenseAbilities.explosionKnockback(cir.getReturnValue(), entity));
    }
}
