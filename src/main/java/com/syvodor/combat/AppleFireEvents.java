/*
 * Runs a custom burn on living entities, keeping its timers, level, owner and armor-melt values in
 * the CombatState compound. ignite starts or refreshes a burn and sets visible fire. The server
 * tick handler then ends the burn when it expires or is put out, grows the melt value, shows
 * particles, and every 20 ticks deals AppleFireDamage after player and team checks.
 * trackExternalFire runs in both, so fire from other sources can be told apart from this burn and
 * restored when the burn ends. Two more handlers adjust incoming damage: one cancels a vanilla
 * damage type during a burn, the other rescales piercing burn damage.
 */
package com.syvodor.combat;

import com.syvodor.ability.AbilityState;
import com.syvodor.config.SyvoDorConfig;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ProtectionEnchantment;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple")
public final class AppleFireEvents {

    private AppleFireEvents() {
    }

    /**
     * Only the loot entry is stored on the target directly; every other value goes into the given
     * data tag.
     */
    public static void ignite(LivingEntity target, Player source, CompoundTag data, int level, boolean eternal) {
        long now = target.m_9236_().m_46467_();
        // An unexpired eternal burn is kept: a non-eternal ignite never replaces it, and an
        // eternal one replaces it only at the stored level or above (stored 3, new 2 returns; new
        // 3 proceeds).
        if (data.m_128454_("BurnUntil") > now && data.m_128471_("EternalFire") && (!eternal || data.m_128451_("FireLevel") > level)) {
            return;
        }

        // Records fire the target already shows from other sources before this burn's ticks are
        // added.
        trackExternalFire(target, data, now);

        // Non-eternal level 2 gives 4*2*20 = 160 ticks; eternal uses the configured seconds per
        // level, times 20 ticks per second.
        int duration = eternal
                ? SyvoDorConfig.ETERNAL_FIRE_SECONDS_PER_LEVEL.get() * level * 20
                : 4 * level * 20;
        // The duration goes through the protection-enchantment helper, so the stored end time is
        // the adjusted one.
        duration = ProtectionEnchantment.m_45138_(target, duration);
        data.m_128356_("BurnUntil", now + duration);
        // NextBurn moves only when already due, so re-igniting a burning target never postpones
        // its next damage tick.
        if (data.m_128454_("NextBurn") <= now) {
            data.m_128356_("NextBurn", now + 20L);
        }
        data.m_128405_("FireLevel", level);
        data.m_128379_("EternalFire", eternal);
        data.m_128362_("FireOwner", source.m_20148_());
        data.m_128359_("FireOwnerName", source.m_5446_().getString());
        data.m_128359_("FireOwnerScoreboardName", source.m_6302_());
        // Looting level and harvest flag sit on the target outside the combat tag, so the tick
        // cleanup that ends the burn leaves them in place.
        CompoundTag loot = new CompoundTag();
        loot.m_128405_("Looting", EnchantmentHelper.m_44930_(source));
        loot.m_128379_("Harvest", AbilityState.eternal(source, Enchantments.f_44982_) >= 4);
        target.getPersistentData().m_128365_("EternalFireLoot", loot);
        // Visible fire never shrinks here; recording it right away keeps trackExternalFire from
        // counting this increase as outside fire.
        target.m_7311_(Math.max(target.m_20094_(), duration));
        data.m_128405_("LastVisualFireTicks", target.m_20094_());
    }

    /**
     * Runs at highest priority and only on the server, cancelling the checked damage type while
     * any BurnUntil entry exists.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void suppressDuplicateVanillaBurn(LivingAttackEvent event) {
        LivingEntity target = event.getEntity();
        if (!target.m_9236_().m_5776_() && event.getSource().m_276093_(DamageTypes.f_268468_) && CombatState.read(target).m_128441_("BurnUntil")) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        LivingEntity target = event.getEntity();
        // Client-side and dead entities are skipped.
        if (!(target.m_9236_() instanceof ServerLevel level) || !target.m_6084_()) {
            return;
        }
        CompoundTag data = CombatState.read(target);
        if (!data.m_128441_("BurnUntil")) {
            return;
        }

        long now = level.m_46467_();
        trackExternalFire(target, data, now);
        boolean extinguished = target.m_20071_() || target.f_146808_;
        // On expiry or extinguishing, visible fire becomes 0 if put out, otherwise the remaining
        // external fire clamped to int range (ExternalFireUntil 50 ticks ahead gives 50, a past
        // one gives 0); then every burn key is cleared and saved.
        if (now >= data.m_128454_("BurnUntil") || extinguished) {
            target.m_7311_(extinguished
                    ? 0
                    : (int) Math.max(0L, Math.min(Integer.MAX_VALUE, data.m_128454_("ExternalFireUntil") - now)));
            data.m_128473_("BurnUntil");
            data.m_128473_("NextBurn");
            data.m_128473_("MeltUntil");
            data.m_128473_("ArmorMeltValue");
            data.m_128473_("LastVisualFireTicks");
            data.m_128473_("ExternalFireUntil");
            data.m_128473_("FireOwner");
            data.m_128473_("FireOwnerName");
            data.m_128473_("FireOwnerScoreboardName");
            data.m_128473_("FireLevel");
            data.m_128473_("EternalFire");
            CombatState.write(target, data);
            return;
        }

        // Melt grows by a random 0.1 to 1.0 per tick times rate, capped at unbroken armor times
        // rate: InitialArmor 20, ArmorBreakValue 4 and rate 1 cap it at 16; rate 0.5 caps it at 8,
        // with steps of 0.05 to 0.5.
        if (data.m_128454_("MeltUntil") > now) {
            float allowed = Math.max(0.0F, data.m_128457_("InitialArmor") - data.m_128457_("ArmorBreakValue"));
            // Rate halves when AbilityState.eternal gives the target 5 or more for this
            // enchantment.
            float rate = AbilityState.eternal(target, Enchantments.f_44966_) >= 5 ? 0.5F : 1.0F;
            allowed *= rate;
            float current = data.m_128457_("ArmorMeltValue") + (1 + target.m_217043_().m_188503_(10)) / 10.0F * rate;
            data.m_128350_("ArmorMeltValue", Math.min(allowed, current));
        } else {
            data.m_128473_("ArmorMeltValue");
        }

        // Particles appear on every fifth game tick.
        if (now % 5L == 0L) {
            level.m_8767_(ParticleTypes.f_123744_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(), 2, 0.15D, 0.3D, 0.15D, 0.01D);
        }
        // Between damage ticks only the updated melt and tracking values are saved.
        if (now < data.m_128454_("NextBurn")) {
            CombatState.write(target, data);
            return;
        }
        // Damage comes once per 20 ticks; the next damage tick is scheduled and saved before the
        // hurt call.
        data.m_128356_("NextBurn", now + 20L);
        CombatState.write(target, data);

        // Null when no owner is stored or the owner is not online.
        ServerPlayer source = data.m_128403_("FireOwner") ? level.m_7654_().m_6846_().m_11259_(data.m_128342_("FireOwner")) : null;
        // Player victims of an owned burn are spared when PvP is off, when an online owner cannot
        // harm them, or when the owner's team is allied with theirs and friendly fire is off; with
        // the owner offline, only the PvP and team rules apply.
        if (target instanceof Player victim && data.m_128403_("FireOwner")) {
            if (!level.m_7654_().m_129799_() || (source != null && !source.m_7099_(victim))) {
                return;
            }
            PlayerTeam team = level.m_6188_().m_83500_(data.m_128461_("FireOwnerScoreboardName"));
            if (team != null && team.m_83536_(victim.m_5647_()) && !team.m_6260_()) {
                return;
            }
        }

        boolean fireImmune = target.m_5825_() || target.m_21023_(MobEffects.f_19607_);
        boolean eternal = data.m_128471_("EternalFire");
        int fireLevel = data.m_128451_("FireLevel");
        // Piercing needs an eternal burn of level 3 or more on a fire-immune player, Enemy or
        // NeutralMob; any other fire-immune target takes no damage.
        boolean piercing = fireImmune && eternal && fireLevel >= 3
                && (target instanceof Player || target instanceof Enemy || target instanceof NeutralMob);
        if (fireImmune && !piercing) {
            return;
        }

        // Eternal burns deal level times the configured per-level damage, and piercing ones use 2
        // in place of the level: level 4 at 1.5 per level gives 6.0, or 3.0 when piercing.
        // Non-eternal burns deal 1.0.
        float damage = eternal
                ? (piercing ? 2 : fireLevel) * SyvoDorConfig.ETERNAL_FIRE_DAMAGE_PER_LEVEL.get().floatValue()
                : 1.0F;
        target.m_6469_(new AppleFireDamage(target, source, data.m_128461_("FireOwnerName"), eternal, piercing), damage);
    }

    /**
     * Outside fire is assumed when no burn is active or visible fire rose since the last recorded
     * value; its end is then now plus the visible ticks (last 100, now 140 gives ExternalFireUntil
     * = now + 140).
     */
    private static void trackExternalFire(LivingEntity target, CompoundTag data, long now) {
        int visual = Math.max(0, target.m_20094_());
        if (!data.m_128441_("BurnUntil") || visual > data.m_128451_("LastVisualFireTicks")) {
            data.m_128356_("ExternalFireUntil", now + visual);
        }
        data.m_128405_("LastVisualFireTicks", visual);
    }

    /**
     * Acts only on piercing burn damage. It compares the armor protection total against this
     * source and against a non-piercing eternal source built here, each capped at 20. When the
     * fire total is higher and the source lacks the checked tag, a 1 - plain/25 factor is swapped
     * for 1 - fire/25: plain 4, fire 12 scales 10 damage by 0.52/0.84 to about 6.19.
     */
    public static void retainEquipmentFireProtection(LivingHurtEvent event) {
        if (!event.getSource().m_276093_(AppleFireDamage.PIERCING)) {
            return;
        }
        LivingEntity target = event.getEntity();
        DamageSource normal = new AppleFireDamage(target, event.getSource().m_7639_(), "", true, false);
        int plainLevel = Math.min(20, EnchantmentHelper.m_44856_(target.m_6168_(), event.getSource()));
        int fireLevel = Math.min(20, EnchantmentHelper.m_44856_(target.m_6168_(), normal));
        if (fireLevel > plainLevel && !event.getSource().m_269533_(DamageTypeTags.f_268413_)) {
            event.setAmount(event.getAmount() * (1.0F - fireLevel / 25.0F) / (1.0F - plainLevel / 25.0F));
        }
    }
}
