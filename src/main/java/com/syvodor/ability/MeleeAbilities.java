/*
 * Adds enchantment-driven melee effects by linking three moments of one attack. swing records the
 * player's target, tick and attack strength in SWINGS. prepare turns that record into bonus damage
 * and stores a Hit in HITS. landed uses that Hit on the matching damage event in the same tick to
 * apply cooldowns, area hits, binds and delayed impacts. Timed per-entity effects live in the
 * "EternalControl" persistent tag, which tick reads every tick. Both maps have weak keys, so an
 * entry never keeps an entity alive.
 */
package com.syvodor.ability;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple")
public final class MeleeAbilities {
    /**
     * One record per player, overwritten by each swing; tick is the AbilityState.now value used to
     * tell whether the swing belongs to the current damage.
     */
    private record Swing(LivingEntity target, long tick, float strength) {}
    /**
     * base is the damage after the per-type enchantment bonuses and before any percentage bonus;
     * the flags record which deferred effects prepare already chose.
     */
    private record Hit(Player owner, DamageSource source, float base, boolean full, boolean smite, boolean thermal, long tick) {}
    private static final Map<Player, Swing> SWINGS = new WeakHashMap<>();
    private static final Map<LivingEntity, Hit> HITS = new WeakHashMap<>();

    private MeleeAbilities() {}

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void swing(AttackEntityEvent event) {
        Player player = event.getEntity();
        // Nothing is recorded when the m_5776_ check on the level holds or when the target is not
        // a LivingEntity.
        if (player.m_9236_().m_5776_() || !(event.getTarget() instanceof LivingEntity target)) return;
        // The swing is stored at any strength so that strength() can scale bonuses, but only
        // swings of at least 0.9 may trigger Shatter below.
        float strength = player.m_36403_(0.5f);
        SWINGS.put(player, new Swing(target, AbilityState.now(player), strength));
        if (strength < .9f || !AbilityCombat.allowed(player, target) || !target.m_21254_()) return;
        if (AbilityState.eternal(player, Enchantments.f_44980_) >= 3 && AbilityState.ready(player, "Shatter")) {
            if (target instanceof Player shielded) {
                Item shield = shielded.m_21211_().m_41720_();
                // A player target also gets a 40-tick cooldown on the item it holds.
                shielded.m_36384_(true); shielded.m_36335_().m_41524_(shield, 40);
            } else target.m_5810_();
            // preventShield reads this tick value and refuses BLOCK-animation item use until it
            // passes.
            target.getPersistentData().m_128356_("EternalShieldDisabled", AbilityState.now(player) + 40);
            // The 160-tick "Shatter" cooldown is shared with the branch in landed, so either path
            // spends it.
            AbilityState.cooldown(player, "Shatter", 160);
        }
    }

    // Strength of the swing aimed at this target in the current tick; other targets hit by the same swing get 0.
    public static float strength(Player player, LivingEntity target) {
        // Example: a 0.6 swing at zombie A in tick 100 gives A 0.6 and zombie B 0 in tick 100. In
        // tick 101 both get 1, because a missing or stale swing leaves damage unscaled.
        Swing swing = SWINGS.get(player);
        return swing == null || swing.tick != AbilityState.now(player) ? 1f : swing.target == target ? swing.strength : 0f;
    }

    /**
     * Returns the boosted damage and records a Hit for landed. The deferred effects only run if
     * the damage event for this target arrives in the same tick with the same source object.
     */
    public static float prepare(Player player, LivingEntity target, DamageSource source, float amount) {
        float strength = strength(player, target);
        boolean full = strength >= .9f;
        // Each type bonus is 2.5 per level scaled by swing strength. For example, level 5 at full
        // strength adds 12.5, while a secondary target of the same swing gets 0.
        if (target.m_6336_() == MobType.f_21641_) amount += AbilityState.level(player, Enchantments.f_44978_) * 2.5f * strength;
        if (target.m_6336_() == MobType.f_21642_) amount += AbilityState.level(player, Enchantments.f_44979_) * 2.5f * strength;
        if (target.m_6336_() == MobType.f_21644_) amount += AbilityState.level(player, Enchantments.f_44956_) * 2.5f * strength;
        // The percentage bonuses below all use this base, so they add up instead of compounding.
        // With base 10, the Smite, Bane and thermal bonuses each add 2.5, giving 17.5.
        float base = amount;
        // Readiness is only checked here; the "Smite" cooldown is spent in landed, so a hit that
        // never lands costs nothing.
        boolean smite = full && target.m_6336_() == MobType.f_21641_ && AbilityState.eternal(player, Enchantments.f_44978_) >= 6 && AbilityState.ready(player, "Smite");
        if (smite) amount += base * .25f;
        CompoundTag control = target.getPersistentData().m_128469_("EternalControl");
        // The bind bonus applies only while BaneUntil is in the future and only for the player
        // whose UUID bound the target.
        if (control.m_128454_("BaneUntil") > AbilityState.now(player) && control.m_128403_("BaneOwner") && control.m_128342_("BaneOwner").equals(player.m_20148_())) amount += base * .25f;
        // This 15% applies only when the m_21133_ value is at least 1. Otherwise landed stores a
        // wall impact instead.
        if (full && AbilityState.eternal(player, Enchantments.f_44980_) >= 3 && AbilityState.ready(player, "Shatter") && !target.m_21254_() && target.m_21133_(Attributes.f_22278_) >= 1) amount += base * .15f;
        // Called with false only to test whether the thermal effect applies; landed repeats the
        // call with true once the damage lands.
        boolean thermal = ExplorationAbilities.thermal(player, target, base, false) > 0f;
        if (thermal) amount += base * .25f;
        // A second prepare on the same target replaces the first Hit.
        HITS.put(target, new Hit(player, source, base, full, smite, thermal, AbilityState.now(player)));
        return amount;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void landed(LivingDamageEvent event) {
        LivingEntity target = event.getEntity();
        Hit hit = HITS.get(target);
        // Matching on the identical source object and the current tick ties the Hit to the event
        // from its own prepare call; anything else leaves the entry untouched.
        if (hit == null || hit.source != event.getSource() || hit.tick != AbilityState.now(target)) return;
        // The entry is removed before the checks, so a Hit is used at most once even when the
        // checks reject it.
        HITS.remove(target);
        if (!DefenseAbilities.accepted(event) || !AbilityCombat.allowed(hit.owner, target)) return;
        Player player = hit.owner;
        if (hit.thermal) ExplorationAbilities.thermal(player, target, hit.base, true);
        if (hit.smite) {
            AbilityState.cooldown(player, "Smite", 60);
            // Up to three nearby entities of the same type are each hit for 25% of base.
            AbilityCombat.around(player, target, 3).stream().filter(e -> e.m_6336_() == MobType.f_21641_).limit(3).forEach(e -> AbilityCombat.hit(player, e, hit.base * .25f));
        }
        int bane = AbilityState.level(player, Enchantments.f_44979_);
        if (bane > 0 && target.m_6336_() == MobType.f_21642_) {
            if (hit.full && AbilityState.eternal(player, Enchantments.f_44979_) >= 6) {
                bind(player, target);
                // The target and up to four nearby entities of its type are bound; bind skips any
                // entity still under BaneCooldown.
                AbilityCombat.around(player, target, 3).stream().filter(e -> e.m_6336_() == MobType.f_21642_).limit(4).forEach(e -> bind(player, e));
            } else target.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 20 + player.m_217043_().m_188503_(Math.max(1, 10 * bane)), 3), player);
        }
        // Sweep hits up to six other entities in a frontal cone within 4 blocks.
        if (hit.full && AbilityState.eternal(player, Enchantments.f_44983_) >= 4 && AbilityState.ready(player, "Sweep")) {
            AbilityState.cooldown(player, "Sweep", 60);
            // Candidates must lie within distance 4 (squared distance 16) and pass m_142582_. Both
            // direction vectors are flattened to the horizontal plane and normalised, so a dot
            // product of at least 0.5 means at most 60 degrees from where the player faces; an
            // entity directly beside the player gives 0 and is skipped. The nearest six each take
            // 70% of base.
            player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(4), e -> e != target && AbilityCombat.allowed(player, e) && e.m_20280_(player) <= 16 && player.m_142582_(e) && e.m_20182_().m_82546_(player.m_20182_()).m_82542_(1, 0, 1).m_82541_().m_82526_(player.m_20154_().m_82542_(1, 0, 1).m_82541_()) >= .5).stream().sorted(Comparator.comparingDouble(player::m_20280_)).limit(6).forEach(e -> AbilityCombat.hit(player, e, hit.base * .7f));
        }
        // This branch runs only when the target was not blocking at landing; the cooldown is spent
        // whether or not an impact is stored.
        if (hit.full && AbilityState.eternal(player, Enchantments.f_44980_) >= 3 && AbilityState.ready(player, "Shatter") && !target.m_21254_()) {
            AbilityState.cooldown(player, "Shatter", 160);
            // Targets below 1 on this attribute get a 10-tick impact window worth 30% of base; the
            // others already got the 15% bonus in prepare.
            if (target.m_21133_(Attributes.f_22278_) < 1) {
                CompoundTag state = control(target);
                state.m_128356_("ImpactUntil", AbilityState.now(player) + 10); state.m_128362_("ImpactOwner", player.m_20148_()); state.m_128350_("ImpactDamage", hit.base * .3f);
            }
        }
    }

    @SubscribeEvent
    public static void vanillaSweep(LivingAttackEvent event) {
        // Cancels vanilla sweep damage on entities other than this tick's swing target once the
        // player has sweep level 4, leaving area damage to the Sweep branch of landed. The swing's
        // own target has nonzero strength and is never cancelled here.
        if (event.getSource().m_276093_(DamageTypes.f_268464_) && event.getSource().m_7639_() instanceof Player player && AbilityState.eternal(player, Enchantments.f_44983_) >= 4 && strength(player, event.getEntity()) == 0f) event.setCanceled(true);
    }

    /**
     * Creates the tag on demand; tick checks for it first, so entities that were never affected
     * don't receive an empty tag.
     */
    public static CompoundTag control(LivingEntity entity) {
        if (!entity.getPersistentData().m_128441_("EternalControl")) entity.getPersistentData().m_128365_("EternalControl", new CompoundTag());
        return entity.getPersistentData().m_128469_("EternalControl");
    }

    private static void bind(Player player, LivingEntity entity) {
        CompoundTag state = control(entity);
        long now = AbilityState.now(player);
        // A bind lasts 40 ticks, and the same entity cannot be bound again for 160 ticks from when
        // the bind started.
        if (state.m_128454_("BaneCooldown") > now) return;
        state.m_128356_("BaneUntil", now + 40); state.m_128356_("BaneCooldown", now + 160); state.m_128362_("BaneOwner", player.m_20148_());
    }

    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().m_5776_() || !target.getPersistentData().m_128441_("EternalControl")) return;
        CompoundTag state = control(target);
        long now = AbilityState.now(target);
        if (state.m_128454_("BaneUntil") > now) {
            // Horizontal speed is multiplied each tick while bound, and vertical speed is left
            // alone. For example, 0.5 becomes 0.4 and then 0.32, or 0 on the ground.
            double factor = target.m_20096_() ? 0 : .8;
            target.m_20256_(target.m_20184_().m_82542_(factor, 1, factor));
        }
        // A knocked-back target that hits a wall takes the stored impact damage.
        if (state.m_128454_("ImpactUntil") > now && target.f_19862_ && state.m_128403_("ImpactOwner")) {
            // The window is cleared before the damage, so the impact fires at most once.
            state.m_128473_("ImpactUntil");
            // The owner is looked up by UUID among online players; if absent, no damage is done
            // but the window is still consumed.
            Player owner = target.m_20194_().m_6846_().m_11259_(state.m_128342_("ImpactOwner"));
            if (owner != null) AbilityCombat.hit(owner, target, state.m_128457_("ImpactDamage"));
        }
    }

    @SubscribeEvent
    public static void preventShield(LivingEntityUseItemEvent.Start event) {
        // Only item use with the BLOCK animation is stopped, and only until the stored tick
        // passes.
        if (event.getItem().m_41780_() == UseAnim.BLOCK && event.getEntity().getPersistentData().m_128454_("EternalShieldDisabled") > AbilityState.now(event.getEntity())) event.setCanceled(true);
    }
}
