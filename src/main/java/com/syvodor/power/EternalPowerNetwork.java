/*
 * Owns the mod's single SimpleChannel, registers its three packet types on it, and pushes a
 * player's serialized power capability to that player. register must run before any send so that
 * the channel knows each message class; sendTo then builds a sync packet from the capability and
 * writes a debug line.
 */
package com.syvodor.power;

import com.syvodor.ability.AbilityActionPacket;
import com.syvodor.ability.AbilityStatePacket;
import com.syvodor.debug.EternalPowerDebugLog;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Registers mod packets and sends copied power data to one server player. */
public final class EternalPowerNetwork {
    /**
     * Both version predicates require an exact match with this string, so a peer reporting any
     * other version is refused.
     */
    private static final String PROTOCOL_VERSION = "2";
    /**
     * Discriminator counter whose ids follow registration order (sync 0, action 1, state 2), so
     * both sides must register in the same order, and a second register call would hand out new
     * ids.
     */
    private static int nextPacketId;

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("eternal_golden_apple", "eternal_power"),
            () -> PROTOCOL_VERSION,
            clientVersion -> PROTOCOL_VERSION.equals(clientVersion),
            serverVersion -> PROTOCOL_VERSION.equals(serverVersion)
    );

    private EternalPowerNetwork() {
    }

    public static void register() {
        // The server encodes this message, and the client decodes it and handles it on its main
        // thread.
        CHANNEL.messageBuilder(EternalPowerSyncPacket.class, nextPacketId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(EternalPowerSyncPacket::encode)
                .decoder(EternalPowerSyncPacket::decode)
                .consumerMainThread(EternalPowerSyncPacket::handle)
                .add();
        // The only message sent to the server, handled on the server's main thread.
        CHANNEL.messageBuilder(AbilityActionPacket.class, nextPacketId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(AbilityActionPacket::encode)
                .decoder(AbilityActionPacket::decode)
                .consumerMainThread(AbilityActionPacket::handle)
                .add();
        CHANNEL.messageBuilder(AbilityStatePacket.class, nextPacketId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(AbilityStatePacket::encode)
                .decoder(AbilityStatePacket::decode)
                .consumerMainThread(AbilityStatePacket::handle)
                .add();
    }

    public static void sendTo(ServerPlayer player) {
        // Without the capability, nothing is sent and no debug line is written.
        player.getCapability(EternalPowerCapabilities.ETERNAL_POWER).ifPresent(capability -> {
            // PLAYER distribution reaches only this player, and each packet carries the whole
            // serialized capability rather than a change.
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), EternalPowerSyncPacket.from(capability));
            EternalPowerDebugLog.serverSync(player);
        });
    }
}
