/*
 * Client-side receiver that replaces the local player's power store with NBT sent from the server,
 * then logs the receipt under the player's profile name.
 */
package com.syvodor.power;

import com.syvodor.debug.EternalPowerDebugLog;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class EternalPowerClientSync {
    private EternalPowerClientSync() {
    }

    public static void apply(CompoundTag data) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Data arriving before the local player exists is dropped; the login, respawn and
        // dimension-change handlers send the full state again.
        if (minecraft.f_91074_ == null) {
            return;
        }

        minecraft.f_91074_.getCapability(EternalPowerCapabilities.ETERNAL_POWER)
                .ifPresent(capability -> capability.deserializeNBT(data));
        EternalPowerDebugLog.clientReceive(minecraft.f_91074_.m_36316_().getName());
    }
}
