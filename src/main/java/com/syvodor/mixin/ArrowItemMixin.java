/*
 * Lets CrossbowAbilities.infinite decide whether a bow shot keeps its arrow, from the vanilla
 * answer, the ammo, the weapon and the shooter.
 */
package com.syvodor.mixin;

import com.syvodor.ability.CrossbowAbilities;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Whether a bow shot keeps its arrow passes through eternal infinity. */
@Mixin(value = ArrowItem.class, remap = false)
public abstract class ArrowItemMixin {
    @Inject(method = "isInfinite", at = @At("RETURN"), cancellable = true, remap = false)
    private void eternal$infinite(ItemStack ammo, ItemStack weapon, Player shooter, CallbackInfoReturnable<Boolean> cir) {
        // getReturnValueZ reads vanilla's boolean unboxed; the hook's result replaces it at every
        // return of isInfinite.
        cir.setReturnValue(CrossbowAbilities.infinite(cir.getReturnValueZ(), ammo, weapon, shooter));
    }
}
