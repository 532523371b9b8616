/*
 * Adjusts damage to players on the server through several Forge event handlers that share weak
 * maps keyed by the event or the entity. A highest-priority hurt handler records a per-entity
 * value before the hit. The high-priority damage handler scales and absorbs damage on a copy of
 * the ability state, stashing that copy in PREPARED and the absorbed share in ABSORBED. The
 * lowest-priority commit copies chosen keys back only if the event was not canceled, and thorns
 * uses accepted to decide whether the hit counted. A player-tick handler regenerates the shield
 * and clears expired timers, while other methods compute protection values, explosion knockback
 * and projectile reflection.
 */
package com.syvodor.ability;

import com.syvodor.combat.AppleFireDamage;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Protection-based abilities: eternal damage reductions and shields, Thorns
 * retaliation and projectile reflection.
 */
@Mod.EventBusSubscriber(modid = "eternal_golden_apple")
public final class DefenseAbilities {

    /** Damage taken off by the shields, per event. */
    private static final Map<LivingDamageEvent, Float> ABSORBED = new WeakHashMap<>();
    /** State changes held back until the event is known not to be canceled. */
    private static final Map<LivingDamageEvent, CompoundTag> PREPARED = new WeakHashMap<>();
    /** Absorption amount recorded when a hurt event starts. */
    private record AbsorptionHit(DamageSource source, float before, long tick) {}
    /**
     * Weak keys let entries go once the entity is collected; each hurt event overwrites the
     * entity's previous snapshot, so only the latest hit is kept.
     */
    private static final Map<LivingEntity, AbsorptionHit> VANILLA_ABSORPTION = new WeakHashMap<>();

    private DefenseAbilities() {}

    /** Remembers the absorption before the hit so {@link #accepted} can tell whether absorption took the damage. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void beforeDamage(final LivingHurtEvent event) {
        if (!event.getEntity().m_9236_().m_5776_()) {
            // The source and tick are stored so accepted can reject a snapshot taken for a
            // different hit.
            VANILLA_ABSORPTION.put(event.getEntity(), new AbsorptionHit(
                    event.getSource(),
                    event.getEntity().m_6103_(),
                    AbilityState.now(event.getEntity())));
        }
    }

    /** Whether the hit went through: damage remained, a shield absorbed some, or vanilla absorption took it. */
    public static boolean accepted(final LivingDamageEvent event) {
        if (event.isCanceled()) {
            return false;
        }
        // An ABSORBED entry exists only when shields ran for this event; a stored zero still
        // counts as nothing absorbed.
        if (event.getAmount() > 0.0F || ABSORBED.getOrDefault(event, 0.0F) > 0.0F) {
            return true;
        }
        var hit = VANILLA_ABSORPTION.get(event.getEntity());
        // The source must be the same object and the tick the same, and the value must have
        // dropped: recorded before 4 and now 0 accepts a hit whose amount is 0.
        return hit != null && hit.source == event.getSource()
                && hit.tick == AbilityState.now(event.getEntity())
                && hit.before > event.getEntity().m_6103_();
    }

    /** Protection value including ability levels, without armor broken by abilities. */
    public static int protection(int enchantments, final LivingEntity entity,
            final DamageSource source) {
        // Sources with this tag get the enchantment value unchanged, with no ability bonus and no
        // deduction for broken armor.
        if (source.m_269533_(DamageTypeTags.f_268413_)) {
            return enchantments;
        }
        boolean protectedByFire = source.m_269533_(DamageTypeTags.f_268745_)
                || source.m_276093_(AppleFireDamage.PIERCING);
        if (entity instanceof Player player) {
            if (source.m_276093_(AppleFireDamage.PIERCING)) {
                // Armor protects against piercing apple fire like against plain apple fire
                var sourceWithoutAppleReduction = new AppleFireDamage(
                        entity, source.m_7639_(), "", true, false);
                // This replaces the value passed in with one recomputed from the worn armor
                // against a substitute AppleFireDamage source.
                enchantments = EnchantmentHelper.m_44856_(
                        entity.m_6168_(), sourceWithoutAppleReduction);
            }
            for (var armor : entity.m_6168_()) {
                // Armor broken by abilities gives no protection
                if (GearAbilities.broken(player, armor)) {
                    var effectiveSource = source.m_276093_(AppleFireDamage.PIERCING)
                            ? new AppleFireDamage(
                                    entity,
                                    source.m_7639_(),
                                    "",
                                    true,
                                    false)
                            : source;
                    // Each broken piece's own contribution is subtracted, using the same
                    // substitute source for piercing fire so the subtraction matches what was
                    // counted; the total may go negative and is floored later.
                    enchantments -= EnchantmentHelper.m_44856_(List.of(armor), effectiveSource);
                }
            }
        }
        int bonus = AbilityState.level(entity, Enchantments.f_44965_);
        if (protectedByFire) {
            bonus += 2 * AbilityState.level(entity, Enchantments.f_44966_);
        }
        if (source.m_269533_(DamageTypeTags.f_268415_)) {
            bonus += 2 * AbilityState.level(entity, Enchantments.f_44968_);
        }
        if (source.m_269533_(DamageTypeTags.f_268524_)) {
            bonus += 2 * AbilityState.level(entity, Enchantments.f_44969_);
        }
        if (source.m_269533_(DamageTypeTags.f_268549_)) {
            bonus += 3 * AbilityState.level(entity, Enchantments.f_44967_);
        }
        // Negative totals are floored at 0 before the bonus is added, then the sum is capped at
        // 20. Example: enchantments 12, f_44965_ level 3 and a fire source with f_44966_ level 2
        // give 12 + 3 + 4 = 19.
        return Math.min(20, Math.max(0, enchantments) + bonus);
    }

    /** Applies eternal damage reductions and shields; the state changes are committed in {@link #commit}. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void shields(final LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)
                || player.m_9236_().m_5776_()
                || event.getAmount() <= 0.0F
                || event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
            return;
        }
        // Working on a copy means nothing reaches the live state unless commit sees the event
        // uncanceled.
        var state = AbilityState.get(player).m_6426_();
        long now = AbilityState.now(player);
        float damage = event.getAmount();
        var source = event.getSource();
        if (AbilityState.eternal(player, Enchantments.f_44966_) >= 5) {
            if (source.m_276093_(AppleFireDamage.ETERNAL) || source.m_276093_(AppleFireDamage.PIERCING)) {
                // Apple fire is checked first, so apple fire that also carries the fire tag gets
                // the 0.75 factor rather than 0.5.
                damage *= 0.75F;
            } else if (source.m_269533_(DamageTypeTags.f_268745_)) {
                damage *= 0.5F;
            }
        }
        if (AbilityState.eternal(player, Enchantments.f_44969_) >= 5
                && source.m_269533_(DamageTypeTags.f_268524_)
                && frontal(player, source)) {
            damage *= 0.7F;
        }
        // afterContext is the damage after the multipliers but before any shield; thorns later
        // reads it as LastDefendedDamage.
        float afterContext = damage;
        state.m_128350_("LastDefendedDamage", afterContext);
        state.m_128356_("LastHit", now);
        if (AbilityState.eternal(player, Enchantments.f_44968_) >= 5
                && source.m_269533_(DamageTypeTags.f_268415_)) {
            // The blast shield counts only while BlastUntil is ahead. Example: stored shield 3 and
            // incoming 5 absorb 3, leaving 2; the new shield is 0 + 5 × 0.30 = 1.5, capped at 40%
            // of max health, and the window is reset to 160 ticks.
            float before = state.m_128454_("BlastUntil") > now ? state.m_128457_("BlastShield") : 0.0F;
            float absorbed = Math.min(damage, before);
            damage -= absorbed;
            state.m_128350_("BlastShield",
                    Math.min(player.m_21233_() * 0.4F, before - absorbed + afterContext * 0.30F));
            state.m_128356_("BlastUntil", now + 20L * 8L);
        }
        if (AbilityState.eternal(player, Enchantments.f_44965_) >= 5) {
            initializeShield(player, state);
            // The stored shield is clamped to the cap before it absorbs anything.
            float before = Math.min(state.m_128457_("Shield"), player.m_21233_() * 0.4F);
            float absorbed = Math.min(damage, before);
            state.m_128350_("Shield", before - absorbed);
            damage -= absorbed;
            // The cap applies only to damage left after the shield. Example: max health 20 gives a
            // cap of 8, so 12 remaining becomes 8 and HeavyGuardUntil is set 400 ticks ahead in
            // the copy.
            if (damage > player.m_21233_() * 0.4F
                    && AbilityState.ready(player, "HeavyGuard")) {
                // A single heavy hit is capped at 40% of max health
                damage = player.m_21233_() * 0.4F;
                state.m_128356_("HeavyGuardUntil", now + 20L * 20L);
            }
        }
        // The absorbed share includes any heavy-guard reduction: afterContext 10 and final damage
        // 6 record 4.
        ABSORBED.put(event, afterContext - damage);
        PREPARED.put(event, state);
        event.setAmount(damage);
    }

    /**
     * receiveCanceled lets this run for canceled events, but the check below then drops the
     * prepared copy so canceled hits change no state.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void commit(final LivingDamageEvent event) {
        CompoundTag state = PREPARED.get(event);
        if (state != null && !event.isCanceled() && event.getEntity() instanceof Player player) {
            CompoundTag live = AbilityState.get(player);
            // Only these keys are copied back, each as a fresh copy; anything else changed in the
            // working copy is discarded.
            for (String key : new String[] { "LastDefendedDamage", "LastHit",
                    "BlastShield", "BlastUntil", "Shield", "ShieldInitialized", "HeavyGuardUntil" }) {
                if (state.m_128441_(key)) {
                    live.m_128365_(key, state.m_128423_(key).m_6426_());
                }
            }
        }
    }

    /** A newly carried shield first appears at its current maximum rather than pretending to be empty. */
    private static void initializeShield(Player player, CompoundTag state) {
        // The flag persists, so an emptied shield is not refilled again by later calls.
        if (!state.m_128471_("ShieldInitialized")) {
            state.m_128379_("ShieldInitialized", true);
            state.m_128350_("Shield", player.m_21233_() * 0.4F);
        }
    }

    /** Eternal Blast Protection cuts explosion knockback to a tenth. */
    public static double explosionKnockback(double knockback, LivingEntity entity) {
        return AbilityState.eternal(entity, Enchantments.f_44968_) >= 5 ? knockback * 0.1 : knockback;
    }

    /** Thorns retaliation against a direct attacker, at most once a second per attacker. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void thorns(final LivingDamageEvent event) {
        // Skips client-side hits, hits that did not go through, sources whose direct entity is not
        // the attacker itself such as projectiles, ability damage and one further damage type.
        if (!(event.getEntity() instanceof Player player)
                || player.m_9236_().m_5776_()
                || !accepted(event)
                || !(event.getSource().m_7639_() instanceof LivingEntity attacker)
                || event.getSource().m_7640_() != attacker
                        || event.getSource().m_276093_(AbilityCombat.ABILITY_DAMAGE)
                        || event.getSource().m_276093_(DamageTypes.f_268440_)) {
            return;
        }
        int level = AbilityState.level(player, Enchantments.f_44972_);
        if (level == 0 || !AbilityCombat.allowed(player, attacker)) {
            return;
        }
        CompoundTag state = AbilityState.get(player);
        // The cooldown key holds the attacker's UUID, so each attacker has its own timer.
        String key = "Thorns_" + attacker.m_20148_();
        if (state.m_128454_(key) > AbilityState.now(player)) {
            return;
        }
        // Eternal Thorns always triggers; otherwise it is a 15% chance per level
        boolean eternal = AbilityState.eternal(player, Enchantments.f_44972_) >= 4;
        // Non-eternal chance is 15% per level: level 3 gives 0.45, and level 7 or more is capped
        // at 1.0.
        if (!eternal && player.m_217043_().m_188501_() >= Math.min(1.0F, level * 0.15F)) {
            return;
        }
        // The 20-tick cooldown is set before damage is dealt.
        state.m_128356_(key, AbilityState.now(player) + 20L);
        // Reads the prepared copy when shields ran for this event; otherwise the live state holds
        // the value from an earlier hit.
        float defended = PREPARED.getOrDefault(event, state).m_128457_("LastDefendedDamage");
        // Eternal example: defended 10 and max health 20 give min(4, 3) = 3; otherwise a random 1
        // to 4.
        float amount = eternal
                ? Math.min(player.m_21233_() * 0.2F, defended * 0.3F)
                : 1 + player.m_217043_().m_188503_(4);
        AbilityCombat.hit(player, attacker, amount);
    }

    /** Whether the damage came from in front of the player. */
    public static boolean frontal(final Player player, final DamageSource source) {
        var sourcePos = source.m_7270_();
        if (sourcePos == null) {
            return false;
        }
        // Both vectors are flattened to the horizontal plane, so a dot product of at least 0.5
        // means the source lies within about 60 degrees of the facing direction.
        var toSource = sourcePos.m_82546_(player.m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_();
        var facing = player.m_20154_().m_82542_(1.0, 0.0, 1.0).m_82541_();
        return facing.m_82526_(toSource) >= 0.5;
    }

    /** Eternal Projectile Protection reflects arrows and large fireballs hitting the player from the front. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void reflect(final ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();
        if (projectile.m_9236_().m_5776_()
                || !(event.getRayTraceResult() instanceof EntityHitResult hit)
                || !(hit.m_82443_() instanceof Player player)) {
            return;
        }
        if (AbilityState.eternal(player, Enchantments.f_44969_) >= 5
                && AbilityState.ready(player, "Reflect")
                && !projectile.getPersistentData().m_128471_("EternalReflected")
                && (projectile instanceof AbstractArrow
                        || projectile instanceof LargeFireball)) {
            // Same frontal test as frontal, but measured to the projectile's position rather than
            // the source position.
            Vec3 toProjectile = projectile.m_20182_().m_82546_(player.m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_();
            Vec3 facing = player.m_20154_().m_82542_(1.0, 0.0, 1.0).m_82541_();
            if (facing.m_82526_(toProjectile) < 0.5) {
                return;
            }
            // Canceling stops the impact, and the 80-tick cooldown applies whether the projectile
            // is sent back or removed.
            event.setCanceled(true);
            AbilityState.cooldown(player, "Reflect", 20 * 4);
            if (projectile.m_19749_() instanceof LivingEntity owner
                    && AbilityCombat.allowed(player, owner)) {
                // The flag blocks the same projectile from being reflected again by the check
                // above.
                projectile.getPersistentData().m_128379_("EternalReflected", true);
                projectile.getPersistentData().m_128473_("eternal_golden_apple:arrow");
                projectile.m_5602_(player);
                Vec3 direction = owner.m_146892_().m_82546_(projectile.m_20182_()).m_82541_();
                // The projectile is aimed at the owner's eye position with a speed of at least 1.
                projectile.m_20256_(direction.m_82490_(Math.max(1.0, projectile.m_20184_().m_82553_())));
                if (projectile instanceof AbstractArrow arrow) {
                    arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
                }
                if (projectile instanceof AbstractHurtingProjectile hurting) {
                    // Hurting projectiles also get their three per-axis fields set to a tenth of
                    // the new direction, so they keep heading back toward the owner.
                    hurting.f_36813_ = direction.f_82479_ * 0.1;
                    hurting.f_36814_ = direction.f_82480_ * 0.1;
                    hurting.f_36815_ = direction.f_82481_ * 0.1;
                }
                projectile.f_19812_ = true;
            } else {
                // Without a living owner the reflection is allowed against, the projectile is
                // removed instead.
                projectile.m_146870_();
            }
        }
    }

    @SubscribeEvent
    public static void tick(final TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }
        Player player = event.player;
        CompoundTag state = AbilityState.get(player);
        long now = AbilityState.now(player);
        // Drop expired Thorns cooldowns every ten seconds
        if (now % (20L * 10) == 0L) {
            for (String key : new HashSet<>(state.m_128431_())) {
                if (key.startsWith("Thorns_") && state.m_128454_(key) <= now) {
                    state.m_128473_(key);
                }
            }
        }
        if (AbilityState.eternal(player, Enchantments.f_44965_) >= 5) {
            float cap = player.m_21233_() * 0.4F;
            initializeShield(player, state);
            float shield = Math.min(cap, state.m_128457_("Shield"));
            // Regenerates half a percent of max health per tick after six seconds without a hit.
            if (now - state.m_128454_("LastHit") >= 20L * 6) {
                shield = Math.min(cap, shield + player.m_21233_() * 0.005F);
            }
            state.m_128350_("Shield", shield);
        } else {
            // Losing the eternal level empties the shield, but ShieldInitialized stays set, so
            // regaining the level starts the shield at zero.
            state.m_128350_("Shield", 0.0F);
        }
        // Once the blast window has passed, any leftover blast shield is cleared.
        if (state.m_128454_("BlastUntil") <= now) {
            state.m_128350_("BlastShield", 0.0F);
        }
    }
}
