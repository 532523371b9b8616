/*
 * Forge event handlers that give every player a power store and carry it, plus selected persistent
 * tags, across player cloning. They prune expired temporary powers on each end-phase player tick
 * and push the full state to the client whenever it may be stale. Login, respawn and dimension
 * change always sync through EternalPowerNetwork, while ticks sync only when pruning actually
 * removed something.
 */
package com.syvodor.power;

import com.syvodor.config.SyvoDorConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EternalPowerEvents {
    private EternalPowerEvents() {
    }

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the store; other living entities have no capability, so EternalPowerAPI
        // reads 0 for them.
        if (event.getObject() instanceof Player) {
            event.addCapability(EternalPowerCapabilities.ID, new EternalPowerProvider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clones not caused by death always keep powers; after a death, the config flag decides.
        boolean keep = !event.isWasDeath() || SyvoDorConfig.KEEP_ENCHANTMENTS_ON_DEATH.get();
        Player originalPlayer = event.getOriginal();
        // The old player's capabilities may already be invalidated; revive them temporarily to read them.
        boolean needsRevival = !originalPlayer.getCapability(EternalPowerCapabilities.ETERNAL_POWER).isPresent();
        if (needsRevival) {
            originalPlayer.reviveCaps();
        }

        try {
            event.getEntity().getCapability(EternalPowerCapabilities.ETERNAL_POWER).ifPresent(copy -> {
                // The new player's store is wiped first so that a death without keeping never
                // leaves leftover powers, and when powers are kept, copyFrom replaces rather than
                // merges.
                copy.clear();
                if (keep) {
                    originalPlayer.getCapability(EternalPowerCapabilities.ETERNAL_POWER)
                            .ifPresent(copy::copyFrom);
                }
            });
        } finally {
            // Invalidating again in finally restores the old player's state even if copying
            // throws.
            if (needsRevival) {
                originalPlayer.invalidateCaps();
            }
        }

        // These tags are carried over whatever the keep flag says: the EternalAbilities and
        // EternalStarQuiver entries under PlayerPersisted move to the new player, whose
        // PlayerPersisted compound is created if absent.
        CompoundTag oldPersisted = originalPlayer.getPersistentData().m_128469_("PlayerPersisted");
        CompoundTag newRoot = event.getEntity().getPersistentData();
        if (!newRoot.m_128441_("PlayerPersisted")) {
            newRoot.m_128365_("PlayerPersisted", new CompoundTag());
        }
        CompoundTag newPersisted = newRoot.m_128469_("PlayerPersisted");
        for (String key : new String[] { "EternalAbilities", "EternalStarQuiver" }) {
            if (oldPersisted.m_128441_(key)) {
                newPersisted.m_128365_(key, oldPersisted.m_128423_(key).m_6426_());
            }
        }
        // DashTicks is removed from the carried-over abilities, so the dash tick count starts
        // fresh on the new player.
        newPersisted.m_128469_("EternalAbilities").m_128473_("DashTicks");
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so pruning runs once per tick, and the early return on
        // the level check limits this handler to one side.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }

        event.player.getCapability(EternalPowerCapabilities.ETERNAL_POWER).ifPresent(capability -> {
            // A packet is sent only when tick reports a removal and the player is a ServerPlayer,
            // so an unchanged store causes no traffic.
            if (capability.tick(event.player.m_9236_().m_46467_()) && event.player instanceof ServerPlayer serverPlayer) {
                EternalPowerNetwork.sendTo(serverPlayer);
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        sendIfServerPlayer(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        sendIfServerPlayer(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        sendIfServerPlayer(event.getEntity());
    }

    /**
     * Other player instances are ignored, since only a ServerPlayer can be sent to.
     */
    private static void sendIfServerPlayer(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            EternalPowerNetwork.sendTo(serverPlayer);
        }
    }
}
