/*
 * Wraps two static crossbow methods. The boolean from m_40859_ is replaced by
 * CrossbowAbilities.loaded, and m_40887_ is bracketed by begin at its head and end at its returns.
 * This begin/end pair lets CrossbowAbilities see each call from both sides; only begin receives
 * the speed.
 */
package com.syvodor.mixin;

import com.syvodor.ability.CrossbowAbilities;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Crossbow loading and shooting report to the crossbow powers. */
@Mixin(value = CrossbowItem.class, remap = false)
public abstract class CrossbowItemMixin {
    @Inject(method = "m_40859_", at = @At("RETURN"), cancellable = true, remap = false)
    private static void eternal$loaded(LivingEntity shooter, ItemStack weapon, CallbackInfoReturnable<Boolean> cir) {
        // The vanilla boolean is passed in, so loaded can keep or override it.
        cir.setReturnValue(CrossbowAbilities.loaded(cir.getReturnValueZ(), shooter, weapon));
    }

    /**
     * Runs before any vanilla code in m_40887_, so begin sees the level, shooter and weapon before
     * the method body acts.
     */
    @Inject(method = "m_40887_", at = @At("HEAD"), remap = false)
    private static void eternal$begin(Level level, LivingEntity shooter, InteractionHand hand, ItemStack weapon,
            float speed, float inaccuracy, CallbackInfo ci) {
        CrossbowAbilities.begin(level, shooter, weapon, speed);
    }

    /**
     * RETURN injections run only at return instructions, so if m_40887_ throws, end is not reached
     * for that call.
     */
    @Inject(method = "m_40887_", at = @At("RETURN"), remap = false)
    private static void eternal$end(Level level, LivingEntity shooter, InteractionHand hand, ItemStack weapon,
            float speed, float inaccuracy, CallbackInfo ci) {
        CrossbowAbilities.end(level, shooter, weapon);
    }
}
