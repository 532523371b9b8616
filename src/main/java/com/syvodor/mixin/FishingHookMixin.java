package com.syvodor.mixin;

import com.syvodor.ability.FishingAbilities;

import net.minecraft.world.entity.projectile.FishingHook;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * The lure wait passes through the lure power as it counts down and once the lure reduction is
 * taken off a new roll; the raw roll and the reset to 0 are left alone.
 */
@Mixin(value = FishingHook.class, remap = false)
public abstract class FishingHookMixin {
    @Shadow(remap = false)
    private int f_37090_;

    @Redirect(method = "m_37145_", at = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/projectile/FishingHook;f_37090_:I", opcode = Opcodes.PUTFIELD, ordinal = 1, remap = false), remap = false)
    private void eternal$waitTime(FishingHook hook, int value) {
        this.f_37090_ = FishingAbilities.waitTime(value, hook);
    }

    @Redirect(method = "m_37145_", at = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/projectile/FishingHook;f_37090_:I", opcode = Opcodes.PUTFIELD, ordinal = 3, remap = false), remap = false)
    private void eternal$luredWaitTime(FishingHook hook, int value) {
        eternal$waitTime(hook, value);
    }
}
