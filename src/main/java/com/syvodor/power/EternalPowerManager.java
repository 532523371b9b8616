/*
 * Server-side entry points that change an entity's Eternal Power capability and report whether
 * anything changed. Every method first rejects a null entity and any entity whose level passes the
 * m_5776_ check, then works on the capability inside map and falls back to false when the entity
 * has none. The add and prune methods first read gameTime from that level. The resulting flag is
 * both the return value and the trigger, through syncIfServerPlayer, for sending a sync packet.
 */
package com.syvodor.power;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Server-side helper for adding, clearing and pruning Eternal Power state.
 *
 * <p>Methods do nothing on the client. After a change, a server player owner
 * is synced.</p>
 */
public final class EternalPowerManager {
    private EternalPowerManager() {
    }

    public static boolean addTemporaryPower(
            LivingEntity entity,
            ResourceLocation enchantmentId,
            int level,
            long durationTicks,
            String source
    ) {
        // A duration below one tick is refused, so any entry added here lasts at least one tick
        // past the current game time.
        if (entity == null || entity.m_9236_().m_5776_() || enchantmentId == null || durationTicks < 1L) {
            return false;
        }

        long gameTime = entity.m_9236_().m_46467_();
        // Saturates instead of wrapping: gameTime 1000 with 200 ticks gives 1200, while a duration
        // near Long.MAX_VALUE yields Long.MAX_VALUE.
        long expireTime = safeAdd(gameTime, durationTicks);
        boolean changed = entity.getCapability(EternalPowerCapabilities.ETERNAL_POWER)
                .map(capability -> {
                    // tick runs before the add and its result counts as a change, so a call whose
                    // add changes nothing can still return true and trigger a sync.
                    boolean expired = capability.tick(gameTime);
                    boolean added = capability.addTemporaryPower(enchantmentId, level, expireTime, source);
                    return expired || added;
                })
                .orElse(false);
        syncIfServerPlayer(entity, changed);
        return changed;
    }

    public static boolean addEternalPower(
            LivingEntity entity,
            ResourceLocation enchantmentId,
            int level,
            String source
    ) {
        if (entity == null || entity.m_9236_().m_5776_() || enchantmentId == null) {
            return false;
        }

        long gameTime = entity.m_9236_().m_46467_();
        boolean changed = entity.getCapability(EternalPowerCapabilities.ETERNAL_POWER)
                .map(capability -> {
                    boolean expired = capability.tick(gameTime);
                    boolean added = capability.addEternalPower(enchantmentId, level, source);
                    return expired || added;
                })
                .orElse(false);
        syncIfServerPlayer(entity, changed);
        return changed;
    }

    public static boolean clear(LivingEntity entity) {
        if (entity == null || entity.m_9236_().m_5776_()) {
            return false;
        }

        boolean changed = entity.getCapability(EternalPowerCapabilities.ETERNAL_POWER)
                .map(capability -> {
                    // Emptiness is read before clear(), since both collections would be empty
                    // afterwards; clearing a capability that is already empty returns false and
                    // sends nothing.
                    boolean hadData = !capability.data().temporaryPowers().isEmpty()
                            || !capability.data().eternalPowers().isEmpty();
                    capability.clear();
                    return hadData;
                })
                .orElse(false);
        syncIfServerPlayer(entity, changed);
        return changed;
    }

    public static boolean pruneExpired(LivingEntity entity) {
        if (entity == null || entity.m_9236_().m_5776_()) {
            return false;
        }

        long gameTime = entity.m_9236_().m_46467_();
        boolean changed = entity.getCapability(EternalPowerCapabilities.ETERNAL_POWER)
                .map(capability -> capability.tick(gameTime))
                .orElse(false);
        syncIfServerPlayer(entity, changed);
        return changed;
    }

    private static long safeAdd(long left, long right) {
        // Compares against Long.MAX_VALUE - left instead of computing left + right first, because
        // that sum could wrap to a negative value.
        if (right > Long.MAX_VALUE - left) {
            return Long.MAX_VALUE;
        }
        return left + right;
    }

    private static void syncIfServerPlayer(LivingEntity entity, boolean changed) {
        // Only ServerPlayer owners are synced; changes on any other living entity stay on the
        // server.
        if (changed && entity instanceof ServerPlayer player) {
            EternalPowerNetwork.sendTo(player);
        }
    }
}
