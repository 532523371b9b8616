/*
 * Routes two static level lookups through BodyEnchantmentHooks: a stack's level from m_44843_ and
 * an entity's level from m_44836_. Each returns what the hook computes from the vanilla value, so
 * every caller of these methods sees the hook's result, not just the mod's own code.
 */
package com.syvodor.mixin;

import com.syvodor.ability.BodyEnchantmentHooks;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Item and entity enchantment levels pass through the body enchantment hooks. */
@Mixin(value = EnchantmentHelper.class, remap = false)
public abstract class EnchantmentHelperMixin {
    @Inject(method = "m_44843_", at = @At("RETURN"), cancellable = true, remap = false)
    private static void eternal$itemLevel(Enchantment enchantment, ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        // The vanilla level arrives boxed, and the hook's Integer becomes the method's return.
        cir.setReturnValue(BodyEnchantmentHooks.itemLevel(cir.getReturnValue(), enchantment, stack));
    }

    @Inject(method = "m_44836_", at = @At("RETURN"), cancellable = true, remap = false)
    private static void eternal$entityLevel(Enchantment enchantment, LivingEntity entity, CallbackInfoReturnable<Integer> cir) {
        // Same pattern for the entity lookup: the hook receives vanilla's level and the entity.
        cir.setReturnValue(BodyEnchantmentHooks.entityLevel(cir.getReturnValue(), enchantment, entity));
    }
}
