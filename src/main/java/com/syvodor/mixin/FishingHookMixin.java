package com.syvodor.mixin;

import com.syvodor.ability.FishingAbilities;

import net.minecraft.world.entity.projectile.FishingHook;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Every lure timer the hook sets passes through the lure power. */
@Mixin(value = FishingHook.class, remap = false)
public abstract class FishingHookMixin {
    @Shadow(remap = false)
    private int f_37091_;

    @Redirect(method = "m_37145_", at = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/projectile/FishingHook;f_37091_:I", opcode = Opcodes.PUTFIELD, remap = false), remap = false)
    private void eternal$waitTime(FishingHook hook, int value) {
        this.f_37091_ = FishingAbilities.waitTime(value, hook);
    }
}
