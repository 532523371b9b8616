/*
 * Emits debug-level log lines tracing the enchantment power flow: server sync, client receipt,
 * food use, detected counts, each temporary or eternal write with its outcome, and the final entry
 * counts. The methods keep no state and only format their arguments through one shared logger.
 * Output appears only when debug logging is enabled for that logger.
 */
package com.syvodor.debug;

import com.syvodor.power.EternalPowerEntry;
import com.syvodor.power.TemporaryPowerEntry;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

public final class EternalPowerDebugLog {
    private static final Logger LOGGER = LogUtils.getLogger();

    private EternalPowerDebugLog() {
    }

    public static void serverSync(ServerPlayer player) {
        LOGGER.debug("[EternalPowerDebug] Server Sync: Success ({})", player.m_36316_().getName());
    }

    /**
     * Takes a plain name, unlike the server-side methods, which read the name from the player.
     */
    public static void clientReceive(String playerName) {
        LOGGER.debug("[EternalPowerDebug] Client Receive: Success ({})", playerName);
    }

    public static void foodUse(ServerPlayer player, String itemName) {
        LOGGER.debug("[EternalPowerDebug] Eating {} for {}", itemName, player.m_36316_().getName());
    }

    public static void detectedEnchantments(String itemName, int count) {
        LOGGER.debug("[EternalPowerDebug] {} detected enchantments: {}", itemName, count);
    }

    /**
     * The changed flag only picks the word accepted or rejected; nothing is stored here.
     */
    public static void temporaryWrite(ServerPlayer player, String enchantmentId, int level, int durationTicks, boolean changed) {
        LOGGER.debug("[EternalPowerDebug] TemporaryPower write {} level {} duration {} -> {} ({})",
                enchantmentId, level, durationTicks, changed ? "accepted" : "rejected", player.m_36316_().getName());
    }

    public static void eternalWrite(ServerPlayer player, String enchantmentId, int level, boolean changed) {
        LOGGER.debug("[EternalPowerDebug] EternalPower write {} level {} -> {} ({})",
                enchantmentId, level, changed ? "accepted" : "rejected", player.m_36316_().getName());
    }

    /**
     * Logs the sizes of both lists, not their contents, so neither list may be null.
     */
    public static void finalCapability(ServerPlayer player, List<TemporaryPowerEntry> temporary, List<EternalPowerEntry> eternal) {
        LOGGER.debug("[EternalPowerDebug] Final Capability for {}: temporary={}, eternal={}",
                player.m_36316_().getName(), temporary.size(), eternal.size());
    }
}
