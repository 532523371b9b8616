/*
 * Adjusts direct player melee hits and armor across the Forge damage stages, keeping one Pending
 * record per target between them. addOffense runs first on the hurt event: it adds eternal bonus
 * damage, applies armor break to a copy of the target's combat state, and stores that copy with
 * the source, attacker, tick and absorption. compensateArmor runs last on the hurt event for any
 * source and reuses the pending copy when it belongs to the same source and tick. It then rewrites
 * the amount from current, initial and broken armor plus penetration. commitHit on the damage
 * event removes the record and, for accepted or absorbed hits, applies fire and writes the copy
 * back; onDeath drops the stored state.
 */
package com.syvodor.combat;

import com.syvodor.ability.DefenseAbilities;
import com.syvodor.ability.MeleeAbilities;
import com.syvodor.ability.TridentAbilities;
import com.syvodor.config.SyvoDorConfig;
import com.syvodor.power.EternalPowerAPI;
import com.syvodor.power.EternalPowerEntry;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Applies eternal melee bonuses, armor break and armor compensation across the Forge damage events. */
@Mod.EventBusSubscriber(modid = "eternal_golden_apple")
public final class AppleCombatEvents {
    /**
     * absorption holds the target's m_6103_ value at hurt time; commitHit compares against it to
     * notice hits soaked up before the damage stage.
     */
    private record Pending(DamageSource source, CompoundTag copy, Player attacker, long tick,
        float absorption) {}

    /**
     * Weak keys let an entry go once its entity is no longer referenced elsewhere. Each target has
     * at most one pending hit, so a later hit replaces an earlier one.
     */
    private static final Map<LivingEntity, Pending> PENDING = new WeakHashMap<>();

    private AppleCombatEvents() {}

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void addOffense(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().m_5776_() || event.getAmount() <= 0.0F) {
            return;
        }
        // Only hits of one damage type whose causing and direct entity are both the player count
        // here, so projectiles and indirect sources are skipped.
        if (!(event.getSource().m_7639_() instanceof Player attacker)
            || !event.getSource().m_276093_(DamageTypes.f_268464_)
            || event.getSource().m_7640_() != attacker) {
            return;
        }
        if (target instanceof Player player && !attacker.m_7099_(player)) {
            return;
        }
        // Work on a copy of the combat state; it is written back only once the hit lands.
        CompoundTag snapshot = CombatState.read(target).m_6426_();
        float amount = event.getAmount();
        // Sharpness counts at most 6. Each level adds 0.5, and a weapon without the enchantment
        // adds 0.5 more, all scaled by MeleeAbilities.strength: level 4 with none on the weapon
        // and strength 1 gives +2.5.
        int sharpness = Math.min(6, EternalPowerAPI.getEternalLevel(attacker, Enchantments.f_44977_));
        if (sharpness > 0) {
            boolean vanillaSharpness =
                EnchantmentHelper.getTagEnchantmentLevel(Enchantments.f_44977_, attacker.m_21205_())
                    > 0;
            amount += (0.5F * sharpness + (vanillaSharpness ? 0.0F : 0.5F))
                * MeleeAbilities.strength(attacker, target);
        }
        amount = MeleeAbilities.prepare(attacker, target, event.getSource(), amount);
        // Armor break needs eternal level 6 in the power entries and a positive strength. It grows
        // ArmorBreakValue on the snapshot through CombatMath.breakAmount with random inputs, and
        // does nothing when InitialArmor is 0.
        if (eternalLevel(attacker, Enchantments.f_44977_) >= 6
            && MeleeAbilities.strength(attacker, target) > 0.0F) {
            CombatState.initialize(target, snapshot);
            float maximum = snapshot.m_128457_("InitialArmor");
            float percent = (8 + target.m_217043_().m_188503_(8)) / 100.0F;
            if (maximum > 0.0F) {
                float current = snapshot.m_128457_("ArmorBreakValue");
                float increase = CombatMath.breakAmount(maximum, current, percent,
                    1 + target.m_217043_().m_188503_(5));
                snapshot.m_128350_("ArmorBreakValue", current + increase);
            }
        }
        event.setAmount(amount);
        // The record is stamped with the exact source object and tick so later stages can tell
        // whether they belong to this same hit.
        PENDING.put(target, new Pending(event.getSource(), snapshot, attacker,
            target.m_9236_().m_46467_(), target.m_6103_()));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void compensateArmor(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        // Non-positive amounts and sources in the excluded tag skip armor compensation entirely.
        if (target.m_9236_().m_5776_() || event.getAmount() <= 0.0F
            || event.getSource().m_269533_(DamageTypeTags.f_268490_)) {
            return;
        }
        Pending pending = current(target, event.getSource());
        // With a matching record, this uses the copy addOffense stored, so its armor break counts
        // and any change made here is written later by commitHit. Otherwise it uses a fresh copy
        // that this handler never writes back.
        CompoundTag state = pending == null ? CombatState.read(target).m_6426_() : pending.copy();
        float penetration = AppleArrowEvents.penetration(event.getSource());
        if (event.getSource().m_7640_() instanceof AbstractArrow arrow) {
            // For arrows, the larger of the Star penetration and the trident ability penetration
            // applies.
            penetration = Math.max(penetration, TridentAbilities.penetration(arrow, target));
        }
        // Initial armor is set up only when the hit penetrates or the state already tracks it. A
        // missing or zero InitialArmor leaves the amount unchanged.
        if (penetration > 0.0F || state.m_128441_("InitialArmor")) {
            CombatState.initialize(target, state);
        }
        if (state.m_128457_("InitialArmor") <= 0.0F) {
            return;
        }
        float currentArmor = CombatState.armor(target);
        // The broken armor passed in is the stored break plus the current melt value, and
        // VirtualArmor is forwarded as stored.
        event.setAmount(CombatMath.armorInput(event.getAmount(), currentArmor,
            state.m_128457_("InitialArmor"),
            state.m_128457_("ArmorBreakValue") + CombatState.melt(state, target.m_9236_().m_46467_()),
            penetration, (float) target.m_21133_(Attributes.f_22285_),
            state.m_128471_("VirtualArmor")));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void commitHit(LivingDamageEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().m_5776_()) {
            return;
        }
        Pending pending = current(target, event.getSource());
        // The record is removed on every damage event for the target, matched or not, so a stale
        // one cannot leak into a later hit.
        PENDING.remove(target);
        // The hit commits when it is accepted or when the target's absorption has dropped below
        // the recorded value; otherwise the copy is discarded.
        if (pending == null || (!DefenseAbilities.accepted(event)
            && target.m_6103_() >= pending.absorption())) {
            return;
        }
        CompoundTag copy = pending.copy();
        Player attacker = pending.attacker();
        // Eternal fire from the power entries, capped at 3, takes precedence. Failing that, the
        // API level capped at 2 lights non-eternal fire: no entry plus API level 5 gives
        // non-eternal fire 2.
        int eternalFire = Math.min(3, eternalLevel(attacker, Enchantments.f_44981_));
        int fire = eternalFire > 0
            ? eternalFire : Math.min(2, EternalPowerAPI.getEternalLevel(attacker, Enchantments.f_44981_));
        if (fire > 0) {
            AppleFireEvents.ignite(target, attacker, copy, fire, eternalFire > 0);
            // At eternal fire 3 plus sharpness level 6, against a target with initial armor,
            // melting restarts: the melt value resets to 0 and MeltUntil is set the configured
            // duration ahead.
            if (eternalFire >= 3
                && eternalLevel(attacker, Enchantments.f_44977_) >= 6
                && copy.m_128457_("InitialArmor") > 0.0F) {
                copy.m_128350_("ArmorMeltValue", 0.0F);
                copy.m_128356_("MeltUntil", target.m_9236_().m_46467_()
                    + SyvoDorConfig.MELT_DURATION_TICKS.get());
            }
        }
        if (!copy.m_128456_()) {
            CombatState.write(target, copy);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        // Death clears the stored combat tag and any pending record so neither carries over.
        if (!event.getEntity().m_9236_().m_5776_()) {
            event.getEntity().getPersistentData().m_128473_("eternal_golden_apple:combat");
            PENDING.remove(event.getEntity());
        }
    }

    /**
     * Returns the highest level among the owner's power entries whose id matches the enchantment's
     * registry id, or 0 when none match. Duplicate entries resolve to the largest level.
     */
    static int eternalLevel(LivingEntity owner, Enchantment enchantment) {
        ResourceLocation id = BuiltInRegistries.f_256876_.m_7981_(enchantment);
        return EternalPowerAPI.getEternalPowers(owner).stream()
            .filter(power -> power.enchantmentId().equals(id))
            .mapToInt(EternalPowerEntry::level).max().orElse(0);
    }

    /**
     * A record matches only for the identical source object in the same tick, so another hit that
     * tick or a leftover from an earlier tick yields null.
     */
    private static Pending current(LivingEntity target, DamageSource source) {
        Pending pending = PENDING.get(target);
        return pending != null && pending.source() == source
            && pending.tick() == target.m_9236_().m_46467_() ? pending : null;
    }
}
