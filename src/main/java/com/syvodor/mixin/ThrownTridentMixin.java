/*
 * Hooks three points of a thrown trident. pause can cancel m_8119_ before its body runs, loyalty
 * rewrites the first int local stored in that method, and channeling replaces the boolean that
 * m_150194_ returns.
 */
package com.syvodor.mixin;

import com.syvodor.ability.TridentAbilities;

import net.minecraft.world.entity.projectile.ThrownTrident;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The trident's tick, loyalty and channeling pass through the trident powers. */
@Mixin(value = ThrownTrident.class, remap = false)
public abstract class ThrownTridentMixin {
    @Inject(method = "m_8119_", at = @At("HEAD"), cancellable = true, remap = false)
    private void eternal$pause(CallbackInfo ci) {
        // When pause returns true the whole vanilla method is skipped for that call, so the
        // loyalty hook below does not run either.
        if (TridentAbilities.pause((ThrownTrident) (Object) this)) {
            ci.cancel();
        }
    }

    /**
     * STORE with ordinal 0 targets the first int local written in m_8119_; the hook gets vanilla's
     * value, and its return is what is stored.
     */
    @ModifyVariable(method = "m_8119_", at = @At("STORE"), ordinal = 0, remap = false)
    private int eternal$loyalty(int vanilla) {
        return TridentAbilities.loyalty(vanilla, (ThrownTrident) (Object) this);
    }

    @Inject(method = "m_150194_", at = @At("RETURN"), cancellable = true, remap = false)
    private void eternal$channeling(CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(TridentAbilities.channeling(cir.getReturnValueZ(), (ThrownTrident) (Object) this));
    }
}
