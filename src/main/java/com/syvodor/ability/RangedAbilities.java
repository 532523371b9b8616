/*
 * Forge event handlers for arrows whose persistent data carries a section under
 * "eternal_golden_apple:arrow". Volley arrows leave expiring per-target keys that later hits from
 * the same volley are checked against. Full-draw arrows can push nearby entities and create fire
 * fields, and the server tick damages everything inside those fields. The static FIELDS list is
 * the shared state: landed adds to it, and tick expires entries and reads them.
 */
package com.syvodor.ability;

import com.syvodor.combat.AppleFireDamage;
import com.syvodor.config.SyvoDorConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple")
public final class RangedAbilities {

    /**
     * until is the game time at which the field expires; owner is stored as a UUID and resolved to
     * an online player on each damage pulse.
     */
    private record Field(ServerLevel level, Vec3 center,
            UUID owner, boolean eternal, long until) {
    }

    /**
     * Held only in memory, so active fields are lost when the server stops.
     */
    private static final List<Field> FIELDS = new ArrayList<>();

    private RangedAbilities() {
    }

    /**
     * Runs at LOWEST priority and cancels the attack while the matching key on the target has not
     * yet expired.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void preventDuplicate(
            LivingAttackEvent event) {
        if (!(event.getSource()
                .m_7640_() instanceof AbstractArrow arrow)
                || arrow.m_9236_().m_5776_()) {
            return;
        }
        CompoundTag data = arrow.getPersistentData()
                .m_128469_("eternal_golden_apple:arrow");
        if (!data.m_128403_("Volley")) {
            return;
        }
        // Each volley may hit a target once with its centre arrow and once with a side arrow
        CompoundTag targets = event.getEntity()
                .getPersistentData()
                .m_128469_("EternalVolleyHits");
        // For example, volley V hitting with a side arrow builds key "Vs", while the centre arrow
        // builds "Vc", so each kind is counted separately.
        String key = data.m_128342_("Volley")
                + (data.m_128471_("SideArrow") ? "s" : "c");
        if (targets.m_128454_(key)
                > AbilityState.now(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void landed(
            LivingDamageEvent event) {
        if (!(event.getSource()
                .m_7640_() instanceof AbstractArrow arrow)
                || !(arrow.m_19749_() instanceof Player owner)
                || owner.m_9236_().m_5776_()
                || !DefenseAbilities.accepted(event)) {
            return;
        }
        CompoundTag data = arrow.getPersistentData()
                .m_128469_("eternal_golden_apple:arrow");
        LivingEntity target = event.getEntity();
        if (!AbilityCombat.allowed(owner, target)) {
            return;
        }
        // Keys are written only for hits that get this far, so an attack cancelled above leaves no
        // new key.
        if (data.m_128403_("Volley")) {
            CompoundTag targets = target.getPersistentData()
                    .m_128469_("EternalVolleyHits");
            long now = AbilityState.now(target);
            // Expired keys are pruned first; iterating over a copied set allows removing from the
            // tag during the loop.
            for (String key : new HashSet<>(targets.m_128431_())) {
                if (targets.m_128454_(key) <= now) {
                    targets.m_128473_(key);
                }
            }
            // The key lasts 20 * 60 = 1200 ticks from the target's current time.
            targets.m_128356_(data.m_128342_("Volley")
                    + (data.m_128471_("SideArrow") ? "s" : "c"),
                    now + 20 * 60);
            target.getPersistentData().m_128365_("EternalVolleyHits", targets);
        }
        // Wind and fire effects below need a fully drawn arrow.
        if (!data.m_128471_("FullDraw")) {
            return;
        }

        CompoundTag control = MeleeAbilities.control(target);
        long now = AbilityState.now(owner);
        // Wind level 3 or more knocks at most four entities within 3 blocks away from the target;
        // the target is then slowed for 40 ticks and can't trigger it again for 80.
        if (data.m_128451_("Wind") >= 3
                && control.m_128454_("WindCooldown") <= now) {
            control.m_128356_("WindUntil", now + 40);
            control.m_128356_("WindCooldown", now + 80);
            AbilityCombat.around(owner, target, 3.0).stream().limit(4)
                    .forEach(entity -> AbilityCombat.push(
                    entity, target.m_20182_(), 0.8));
        }
        // Flame 2 or more, with FireField ready, starts a 120 tick cooldown and adds a field at
        // the target lasting 80 ticks; the field is eternal when EternalFire is 3 or more.
        if (data.m_128451_("Flame") >= 2
                && AbilityState.ready(owner, "FireField")) {
            AbilityState.cooldown(owner, "FireField", 120);
            FIELDS.add(new Field((ServerLevel) owner
                    .m_9236_(), target.m_20182_(), owner.m_20148_(),
                    data.m_128451_("EternalFire")
                    >= 3, now + 80));
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        FIELDS.removeIf(field -> field.until
                <= field.level.m_7654_().m_129783_().m_46467_());
        // Shared by every field in this tick, so overlapping fields of one owner hit a target at
        // most once per pulse, while fields of different owners can each hit it.
        Set<String> hit = new HashSet<>();
        for (Field field : FIELDS) {
            long now = field.level.m_7654_().m_129783_().m_46467_();
            // Particles appear every 10 ticks, and damage only every 20.
            if (now % 10 == 0) {
                field.level.m_8767_(field.eternal
                        ? ParticleTypes.f_123745_
                        : ParticleTypes.f_123744_,
                                field.center.f_82479_, field.center.f_82480_ + 0.2, field.center.f_82481_,
                                18, 2.0, 0.2, 2.0, 0.01);
            }
            if (now % 20 != 0) {
                continue;
            }
            Player owner = field.level.m_7654_().m_6846_()
                    .m_11259_(field.owner);
            // While the owner is offline the field deals no damage but still waits for its expiry.
            if (owner == null) {
                continue;
            }
            // The box reaches 3 blocks from the centre, and the squared-distance test of 9 trims
            // it to a sphere of radius 3; the 6 nearest entities are kept.
            List<LivingEntity> enemies = field.level.m_6443_(
                    LivingEntity.class,
                    new AABB(field.center, field.center)
                    .m_82400_(3), entity -> entity.m_20238_(field.center) <= 9
                    && AbilityCombat.allowed(owner, entity))
                    .stream().sorted(Comparator.comparingDouble(
                            entity -> entity.m_20238_(field.center)))
                    .limit(6).toList();
            for (LivingEntity target : enemies) {
                if (!hit.add(field.owner + ":" + target.m_20148_())) {
                    continue;
                }
                boolean immune = target.m_5825_()
                        || target.m_21023_(MobEffects.f_19607_);
                // Eternal fields burn fire-immune players and hostile or neutral mobs anyway
                boolean pierce = field.eternal && immune
                        && (target instanceof Player
                        || target instanceof Enemy
                        || target instanceof NeutralMob);
                if (immune && !pierce) {
                    continue;
                }
                // With a config value of 1.5, an eternal field deals 3 × 1.5 = 4.5 to normal
                // targets and 2 × 1.5 = 3.0 to pierced immune ones, while a normal field always
                // deals 2.
                float damage = field.eternal
                        ? (pierce ? 2 : 3)
                        * SyvoDorConfig.ETERNAL_FIRE_DAMAGE_PER_LEVEL.get().floatValue()
                        : 2;
                target.m_6469_(new AppleFireDamage(target, owner,
                        owner.m_7755_().getString(), field.eternal,
                        pierce), damage);
            }
        }
    }
}
