/*
 * Forge-facing wrapper around one EternalPowerData, giving each attached player a mutable power
 * store that the capability system can save and load as NBT. Every method forwards to the data
 * object. data() is package-private, so only this package's API reads the raw lists.
 */
package com.syvodor.power;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.util.INBTSerializable;

public final class EternalPowerCapability implements INBTSerializable<CompoundTag> {
    private final EternalPowerData data = new EternalPowerData();

    EternalPowerData data() {
        return data;
    }

    public boolean addTemporaryPower(ResourceLocation enchantmentId, int level, long expireTime, String source) {
        return data.addTemporary(enchantmentId, level, expireTime, source);
    }

    public boolean addEternalPower(ResourceLocation enchantmentId, int level, String source) {
        return data.addEternal(enchantmentId, level, source);
    }

    public int getEffectiveLevel(ResourceLocation enchantmentId, long gameTime) {
        return data.getEffectiveLevel(enchantmentId, gameTime);
    }

    /**
     * Returns true only when an expired temporary power was removed; the tick handler uses this to
     * decide whether to resync the client.
     */
    public boolean tick(long gameTime) {
        return data.pruneExpired(gameTime);
    }

    public void clear() {
        data.clear();
    }

    /**
     * A null source simply leaves this store empty.
     */
    public void copyFrom(EternalPowerCapability other) {
        data.copyFrom(other == null ? null : other.data);
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        data.deserializeNBT(nbt);
    }
}
