/*
 * Server-to-client message wrapping the CompoundTag produced by the capability's serializeNBT.
 * encode and decode write and read that single tag, and handle passes it to EternalPowerClientSync
 * on the client's main thread.
 */
package com.syvodor.power;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Carries a full copy of a player's power data from the server to that player. */
public record EternalPowerSyncPacket(CompoundTag data) {
    public EternalPowerSyncPacket {
        // A null tag becomes an empty one, so encode never writes null; decode also passes through
        // here, so a null read from the buffer ends up as an empty tag.
        data = data == null ? new CompoundTag() : data.m_6426_();
    }

    public static EternalPowerSyncPacket from(EternalPowerCapability capability) {
        return new EternalPowerSyncPacket(capability.serializeNBT());
    }

    public static void encode(EternalPowerSyncPacket message, FriendlyByteBuf buffer) {
        buffer.m_130079_(message.data());
    }

    public static EternalPowerSyncPacket decode(FriendlyByteBuf buffer) {
        return new EternalPowerSyncPacket(buffer.m_130260_());
    }

    public static void handle(EternalPowerSyncPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The nested supplier lets DistExecutor skip the client call on a dedicated server without
        // loading EternalPowerClientSync there.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> EternalPowerClientSync.apply(message.data())));
        // The packet is marked handled at once; the actual apply happens later in the queued task.
        context.setPacketHandled(true);
    }
}
