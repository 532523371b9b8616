/*
 * Capability provider attached to every player: holds one EternalPowerCapability, hands it out for
 * ETERNAL_POWER only, and saves and loads it with the player.
 */
package com.syvodor.power;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public final class EternalPowerProvider implements ICapabilitySerializable<CompoundTag> {
    private final EternalPowerCapability capability = new EternalPowerCapability();
    private final LazyOptional<EternalPowerCapability> optional = LazyOptional.of(() -> capability);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return EternalPowerCapabilities.ETERNAL_POWER.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return capability.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        capability.deserializeNBT(nbt);
    }
}
