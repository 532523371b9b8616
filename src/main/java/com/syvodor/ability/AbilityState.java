/*
 * Per-player ability storage and lookups. get creates a nested tag under PlayerPersisted in the
 * entity's persistent data on first use and returns that live tag, so callers change it in place.
 * level and eternal read enchantment power from EternalPowerAPI. ready and cooldown store absolute
 * tick deadlines under "<ability>Until" keys.
 */
package com.syvodor.ability;

import com.syvodor.power.EternalPowerAPI;
import com.syvodor.power.EternalPowerEntry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;

public final class AbilityState {
    public static final String KEY = "EternalAbilities";
    private AbilityState() {}

    public static CompoundTag get(Player player) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_("PlayerPersisted")) root.m_128365_("PlayerPersisted", new CompoundTag());
        CompoundTag persisted = root.m_128469_("PlayerPersisted");
        if (!persisted.m_128441_(KEY)) persisted.m_128365_(KEY, new CompoundTag());
        return persisted.m_128469_(KEY);
    }

    public static int level(LivingEntity entity, Enchantment enchantment) {
        return EternalPowerAPI.getEternalLevel(entity, enchantment);
    }

    /**
     * Returns the highest level among eternal power entries whose id matches the enchantment's
     * registry id, or 0 when no entry matches.
     */
    public static int eternal(LivingEntity entity, Enchantment enchantment) {
        var id = BuiltInRegistries.f_256876_.m_7981_(enchantment);
        return EternalPowerAPI.getEternalPowers(entity).stream()
                .filter(entry -> entry.enchantmentId().equals(id))
                .mapToInt(EternalPowerEntry::level)
                .max()
                .orElse(0);
    }

    public static long now(LivingEntity entity) {
        // When a server exists, time is read from the level that m_129783_ returns, so every
        // deadline is measured against that one level. Without a server, the entity's own level is
        // used.
        return entity.m_20194_() == null ? entity.m_9236_().m_46467_() : entity.m_20194_().m_129783_().m_46467_();
    }

    public static boolean ready(Player player, String ability) {
        // Example: a cooldown of 2 set at tick 100 stores 102. ready is then false at tick 101 and
        // true at tick 102.
        return get(player).m_128454_(ability + "Until") <= now(player);
    }

    public static void cooldown(Player player, String ability, int ticks) {
        get(player).m_128356_(ability + "Until", now(player) + ticks);
    }
}
