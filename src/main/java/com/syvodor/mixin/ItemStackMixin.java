/*
 * Changes two parts of ItemStack. The copy returned by m_41777_ is replaced by
 * BodyEnchantmentHooks.copy, which receives both the copy and the source stack. The first int
 * argument of m_41622_ is rewritten by GearAbilities.durability before the method body reads it.
 */
package com.syvodor.mixin;

import java.util.function.Consumer;

import com.syvodor.ability.BodyEnchantmentHooks;
import com.syvodor.ability.GearAbilities;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Stack copies keep their owner; the damage a stack takes passes through the gear powers. */
@Mixin(value = ItemStack.class, remap = false)
public abstract class ItemStackMixin {
    @Inject(method = "m_41777_", at = @At("RETURN"), cancellable = true, remap = false)
    private void eternal$copy(CallbackInfoReturnable<ItemStack> cir) {
        // The double cast through Object is how the mixin refers to the target instance, here the
        // stack being copied.
        cir.setReturnValue(BodyEnchantmentHooks.copy(cir.getReturnValue(), (ItemStack) (Object) this));
    }

    @ModifyVariable(method = "m_41622_", at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private int eternal$durability(int amount, int original, LivingEntity entity, Consumer<LivingEntity> onBroken) {
        // Because the injection is at HEAD, the returned amount is the value vanilla goes on to
        // apply to the stack.
        return GearAbilities.durability((ItemStack) (Object) this, amount, entity);
    }
}
