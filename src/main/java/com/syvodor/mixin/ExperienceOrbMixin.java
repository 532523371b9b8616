/*
 * Offers the experience to GearAbilities.repairXP before the vanilla body of m_147092_ runs.
 */
package com.syvodor.mixin;

import com.syvodor.ability.GearAbilities;

import net.minecraft.world.entity.player.Player;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Experience spent repairing gear goes through the repair power when the player has it. */
@Mixin(targets = "net.minecraft.world.entity.ExperienceOrb", remap = false)
public abstract class ExperienceOrbMixin {
    @Inject(method = "m_147092_", at = @At("HEAD"), cancellable = true, remap = false)
    private void eternal$repairXP(Player player, int xp, CallbackInfoReturnable<Integer> cir) {
        int left = GearAbilities.repairXP(player, xp);
        // A negative result means the hook declined, so vanilla runs on. Zero or more cancels the
        // method and is returned as the leftover XP; the tests expect -1 without the power.
        if (left >= 0) {
            cir.setReturnValue(left);
        }
    }
}
