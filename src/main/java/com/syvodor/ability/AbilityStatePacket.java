/*
 * Server-to-client snapshot of a player's ability state, sent as one tag. send builds a reduced
 * view from a copy of the persistent tag and sends it to that player only. handle passes the tag
 * to AbilityClient only on the client dist. A player tick hook resends the view every 20 ticks, in
 * addition to the sends that follow each input action.
 */
package com.syvodor.ability;

import com.syvodor.SyvoDorMod;
import com.syvodor.client.AbilityClient;
import com.syvodor.power.EternalPowerNetwork;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = SyvoDorMod.MOD_ID)
public record AbilityStatePacket(CompoundTag data) {
    public static void encode(AbilityStatePacket message, FriendlyByteBuf buf) {
        buf.m_130079_(message.data);
    }

    public static AbilityStatePacket decode(FriendlyByteBuf buf) {
        return new AbilityStatePacket(buf.m_130260_());
    }

    public static void handle(AbilityStatePacket message, Supplier<NetworkEvent.Context> context) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> AbilityClient.apply(message.data));
        context.get().setPacketHandled(true);
    }

    public static void send(ServerPlayer player) {
        // The view is built from a copy, so it never aliases the live tag. Only the listed keys
        // are forwarded, each copied, and any key that is absent is left out.
        CompoundTag state = AbilityState.get(player).m_6426_();
        CompoundTag view = new CompoundTag();
        for (String key : new String[]{"MiningMode", "SilkMode", "StoreRepairXP", "RepairPool", "Shield", "BlastShield", "RiptideMode", "AirJumpSpent", "SoulTicks", "QuickChargeCount", "QuickChargeReady"}) {
            if (state.m_128441_(key)) view.m_128365_(key, state.m_128423_(key).m_6426_());
        }
        // Only the number of pending trident entries is sent, not the entries themselves.
        view.m_128405_("PendingTridents", state.m_128437_("PendingTridents", 10).size());
        for (String key : new String[]{"HeavyGuard", "Reflect", "WaterDash", "DryDash", "Lightning", "FireField", "SpawnerMove"}) {
            // Tick deadlines become whole seconds left, rounded up and floored at 0. Example: 21
            // ticks left gives (21+19)/20 = 2, 20 ticks gives 1, and a passed deadline gives 0.
            view.m_128405_(key + "Seconds", (int) Math.max(0L, (state.m_128454_(key + "Until") - AbilityState.now(player) + 19L) / 20L));
        }
        EternalPowerNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new AbilityStatePacket(view));
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // The refresh runs at the end phase and only when the player's tick counter is a multiple
        // of 20.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player && player.f_19797_ % 20 == 0) {
            send(player);
        }
    }
}
