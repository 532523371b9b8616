/*
 * Replaces the stack that m_6298_ returns for a weapon with CrossbowAbilities.ammo, which receives
 * the vanilla stack, the player and the weapon.
 */
package com.syvodor.mixin;

import com.syvodor.ability.CrossbowAbilities;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The ammo a player finds for a weapon passes through eternal infinity. */
@Mixin(value = Player.class, remap = false)
public abstract class PlayerMixin {
    @Inject(method = "m_6298_", at = @At("RETURN"), cancellable = true, remap = false)
    private void eternal$ammo(ItemStack weapon, CallbackInfoReturnable<ItemStack> cir) {
        // The cast through Object is how the mixin refers to the player instance the method was
        // called on.
        cir.setReturnValue(CrossbowAbilities.ammo(cir.getReturnValue(), (Player) (Object) this, weapon));
    }
}
