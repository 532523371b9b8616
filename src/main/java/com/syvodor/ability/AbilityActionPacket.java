/*
 * Client-to-server request that carries a single action code, written and read as one integer. The
 * handler drops packets with no sender, a sender that fails two entity checks, or a code outside
 * 0..6. It then throttles input through AbilityState's "Input" cooldown and either flips a mode
 * flag in the player's persistent ability tag or calls the exploration and trident abilities.
 * Finally it pushes the refreshed state back to the player through AbilityStatePacket.
 */
package com.syvodor.ability;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.network.NetworkEvent;

public record AbilityActionPacket(int action) {
    public static void encode(AbilityActionPacket message, FriendlyByteBuf buf) {
        buf.m_130130_(message.action);
    }

    public static AbilityActionPacket decode(FriendlyByteBuf buf) {
        return new AbilityActionPacket(buf.m_130242_());
    }

    public static void handle(AbilityActionPacket message, Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        // Rejected packets are still marked handled, so a malformed code never reaches the switch.
        if (player == null || !player.m_6084_() || player.m_5833_() || message.action < 0 || message.action > 6) {
            context.get().setPacketHandled(true);
            return;
        }

        CompoundTag state = AbilityState.get(player);

        // Every accepted input sets a 2-tick cooldown. Any packet that arrives inside that window
        // is discarded before it can touch state.
        if (!AbilityState.ready(player, "Input")) {
            context.get().setPacketHandled(true);
            return;
        }
        AbilityState.cooldown(player, "Input", 2);

        switch (message.action) {
            case 0 -> {
                // MiningMode cycles 0→1→2→3→0 and skips modes the player hasn't unlocked: mode 3
                // needs eternal f_44985_ of at least 2, and modes 1 and 2 need eternal f_44984_ of
                // at least 6. Mode 0 always passes, so the loop ends within four steps. Example:
                // with f_44984_ at 6 and f_44985_ at 1, three presses from 0 give 1, then 2, then
                // 3 is skipped and the mode wraps back to 0.
                int mode = (state.m_128451_("MiningMode") + 1) % 4;
                for (int i = 0; i < 4; i++) {
                    if (mode == 0 || mode == 3 && AbilityState.eternal(player, Enchantments.f_44985_) >= 2 || (mode == 1 || mode == 2) && AbilityState.eternal(player, Enchantments.f_44984_) >= 6) break;
                    mode = (mode + 1) % 4;
                }
                state.m_128405_("MiningMode", mode);
            }
            case 1 -> {
                // A toggle only flips when its gating level is present. Otherwise the press still
                // uses up the cooldown and the unchanged state is resent.
                if (AbilityState.level(player, Enchantments.f_44985_) > 0) {
                    state.m_128379_("SilkMode", !state.m_128471_("SilkMode"));
                }
            }
            case 2 -> {
                if (AbilityState.eternal(player, Enchantments.f_44962_) >= 2) {
                    state.m_128379_("StoreRepairXP", !state.m_128471_("StoreRepairXP"));
                }
            }
            case 3 -> ExplorationAbilities.jump(player);
            case 4 -> ExplorationAbilities.dash(player);
            case 5 -> {
                if (AbilityState.level(player, Enchantments.f_44957_) > 0) {
                    state.m_128379_("RiptideMode", !state.m_128471_("RiptideMode"));
                }
            }
            case 6 -> TridentAbilities.claim(player);
        }

        // State is resent after every accepted action, including actions that changed nothing.
        AbilityStatePacket.send(player);
        context.get().setPacketHandled(true);
    }
}
