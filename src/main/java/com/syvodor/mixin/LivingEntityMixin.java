/*
 * Alters two living-entity paths. Inside m_6515_, the call to EnchantmentHelper.m_44856_ is
 * redirected so its protection value passes through DefenseAbilities.protection with this entity
 * and the damage source. m_21186_ is skipped whenever ExplorationAbilities.replacesSoulSpeed
 * returns true.
 */
package com.syvodor.mixin;

import com.syvodor.ability.DefenseAbilities;
import com.syvodor.ability.ExplorationAbilities;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The armor protection of a hit counts the protection powers; soul speed yields to the power. */
@Mixin(value = LivingEntity.class, remap = false)
public abstract class LivingEntityMixin {
    @Redirect(method = "m_6515_", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/enchantment/EnchantmentHelper;m_44856_(Ljava/lang/Iterable;Lnet/minecraft/world/damagesource/DamageSource;)I", remap = false), remap = false)
    private int eternal$protection(Iterable<ItemStack> armor, DamageSource source) {
        // The original static call is made inside the redirect, so the vanilla armour protection
        // is computed before the hook adjusts it.
        return DefenseAbilities.protection(EnchantmentHelper.m_44856_(armor, source), (LivingEntity) (Object) this, source);
    }

    @Inject(method = "m_21186_", at = @At("HEAD"), cancellable = true, remap = false)
    private void eternal$soulSpeed(CallbackInfo ci) {
        if (ExplorationAbilities.replacesSoulSpeed((LivingEntity) (Object) this)) {
            // Cancelling at HEAD skips the whole vanilla method for this call.
            ci.cancel();
        }
    }
}
