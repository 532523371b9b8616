/*
 * Marks each newly spawned arrow shot by a player (tridents excluded) with a state tag under KEY,
 * then reads that tag back when the arrow hurts and damages living targets. fired builds the tag
 * from the shooter's eternal levels, enchantment levels and loot settings. For full-draw shots at
 * eternal level 6 it also runs a per-player quiver cycle: Charge shots bank damage, and once three
 * have been counted the next shot becomes a Star that spends it. addBurst scales hurt amounts from
 * the tag, and penetration hands the Star penetration to AppleCombatEvents. landed records each
 * target once per arrow, feeds the quiver and passes eternal fire to AppleFireEvents.
 */
package com.syvodor.combat;

import com.syvodor.ability.CrossbowAbilities;
import com.syvodor.ability.DefenseAbilities;
import com.syvodor.config.SyvoDorConfig;
import com.syvodor.power.EternalPowerAPI;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Tags player arrows with eternal bonuses and applies them when the arrows hit. */
@Mod.EventBusSubscriber(modid = "eternal_golden_apple")
public final class AppleArrowEvents {
    public static final String KEY = "eternal_golden_apple:arrow";
    private static final String QUIVER = "EternalStarQuiver";

    private AppleArrowEvents() {}

    /**
     * Returns the shooter's quiver tag under PlayerPersisted, creating and storing either tag when
     * it is missing, so callers can read and update Shots, Damage and Cycle on the result.
     */
    private static CompoundTag quiver(Player player) {
        CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        if (!player.getPersistentData().m_128441_("PlayerPersisted")) {
            player.getPersistentData().m_128365_("PlayerPersisted", persisted);
        }
        if (!persisted.m_128441_(QUIVER)) {
            persisted.m_128365_(QUIVER, new CompoundTag());
        }
        return persisted.m_128469_(QUIVER);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void fired(EntityJoinLevelEvent event) {
        // Arrows reloaded from disk are skipped so that a reload never counts as a new shot in the
        // quiver.
        if (event.getLevel().m_5776_() || event.loadedFromDisk()
            || !(event.getEntity() instanceof AbstractArrow arrow)) {
            return;
        }
        if (arrow instanceof ThrownTrident || !(arrow.m_19749_() instanceof Player player)) {
            return;
        }
        // An arrow that already has a state tag is never tagged again, so rejoining the level
        // cannot advance the quiver twice for one shot.
        if (arrow.getPersistentData().m_128441_(KEY)) {
            return;
        }
        CompoundTag state = new CompoundTag();
        // Eternal power counts at most 6. It applies only to arrows whose m_36795_ is false. Each
        // level adds 0.5 base damage, plus 0.5 more when the held crossbow's own level of that
        // enchantment is 0: level 3 gives 3*0.5+0.5 = 2.0 without it and 1.5 with it.
        int eternalPower = Math.min(6, EternalPowerAPI.getEternalLevel(player, Enchantments.f_44988_));
        if (!arrow.m_36795_() && eternalPower > 0) {
            ItemStack crossbow = CrossbowAbilities.weapon(player);
            int base = EnchantmentHelper.getTagEnchantmentLevel(Enchantments.f_44988_, crossbow);
            arrow.m_36781_(arrow.m_36789_() + eternalPower * 0.5
                + (base == 0 ? 0.5 : 0.0));
        }
        // Eternal fire is capped at 3 and stored, so landed uses the level at firing time rather
        // than rechecking the shooter.
        int eternalFire = Math.min(3, AppleCombatEvents.eternalLevel(player, Enchantments.f_44981_));
        state.m_128405_("EternalFire", eternalFire);
        state.m_128405_("Wind", AppleCombatEvents.eternalLevel(player, Enchantments.f_44989_));
        state.m_128405_("Flame", AppleCombatEvents.eternalLevel(player, Enchantments.f_44990_));
        state.m_128405_("Lightning", AppleCombatEvents.eternalLevel(player, Enchantments.f_44958_));
        // PiercingGrowth goes only to arrows whose m_36795_ is true, which is the opposite arrow
        // kind from the damage bonus above and from FullDraw below, and it needs eternal level 5
        // or more.
        state.m_128379_("PiercingGrowth",
            arrow.m_36795_() && AppleCombatEvents.eternalLevel(player, Enchantments.f_44961_) >= 5);
        state.m_128405_("Looting", EnchantmentHelper.m_44930_(player));
        state.m_128379_("Harvest",
            AppleCombatEvents.eternalLevel(player, Enchantments.f_44982_) >= 4);
        // CrossbowAbilities.tag receives the state before FullDraw and any quiver fields are
        // added.
        CrossbowAbilities.tag(arrow, state);
        if (eternalFire > 0) {
            arrow.m_20254_(100);
        }
        state.m_128379_("FullDraw", arrow.m_36792_() && !arrow.m_36795_());
        // Full-draw shots at eternal level 6 join the quiver. While Shots is below 3, a shot sets
        // Charge and counts up. Once Shots has reached 3, the next shot becomes a Star and the
        // counters restart.
        if (state.m_128471_("FullDraw")
            && AppleCombatEvents.eternalLevel(player, Enchantments.f_44988_) >= 6) {
            CompoundTag quiver = quiver(player);
            int shots = quiver.m_128451_("Shots");
            long cycle = quiver.m_128454_("Cycle");
            // The cycle number is stamped on the arrow so that landed can ignore Charge hits
            // arriving after a Star has already advanced the cycle.
            state.m_128356_("Cycle", cycle);
            if (shots >= 3) {
                state.m_128379_("Star", true);
                // The Star bonus is three quarters of the banked damage and never negative: 20
                // banked gives 15 extra damage in addBurst.
                state.m_128350_("Bonus", Math.max(0.0F, quiver.m_128457_("Damage")) * 0.75F);
                state.m_128350_("Penetration",
                    SyvoDorConfig.STAR_ARROW_PENETRATION.get().floatValue());
                // Star arrows get this byte value raised to at least 2; larger values are kept.
                arrow.m_36767_((byte) Math.max(arrow.m_36796_(), 2));
                quiver.m_128405_("Shots", 0);
                quiver.m_128350_("Damage", 0.0F);
                // Advancing Cycle here stops Charge arrows still in flight from the finished cycle
                // from banking into the new one.
                quiver.m_128356_("Cycle", cycle + 1);
            } else {
                state.m_128379_("Charge", true);
                quiver.m_128405_("Shots", shots + 1);
            }
        }
        arrow.getPersistentData().m_128365_(KEY, state);
    }

    /**
     * Runs at highest priority so the growth and Star bonus are included before AppleCombatEvents
     * applies its lowest-priority armor handling.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void addBurst(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_() || event.getAmount() <= 0.0F) {
            return;
        }
        if (!(event.getSource().m_7640_() instanceof AbstractArrow arrow)) {
            return;
        }
        CompoundTag state = arrow.getPersistentData().m_128469_(KEY);
        float damage = event.getAmount();
        if (state.m_128471_("PiercingGrowth")) {
            // Targets counts only targets hit before this one, because landed increments it after
            // the hurt stage. Each earlier target adds 15%, up to 60%: 2 earlier targets give
            // x1.3, and 4 or more give x1.6.
            damage *= 1.0F + Math.min(0.6F, state.m_128451_("Targets") * 0.15F);
        }
        if (state.m_128471_("Star")) {
            damage += state.m_128457_("Bonus");
        }
        event.setAmount(damage);
    }

    /**
     * Non-zero only for arrows whose state holds Penetration, which in this file only Star arrows
     * set; any other direct source gives 0.
     */
    public static float penetration(DamageSource source) {
        return source.m_7640_() instanceof AbstractArrow arrow
            ? arrow.getPersistentData().m_128469_(KEY).m_128457_("Penetration") : 0.0F;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void landed(LivingDamageEvent event) {
        // Only hits that DefenseAbilities.accepted lets through are recorded, banked or set
        // alight.
        if (event.getEntity().m_9236_().m_5776_() || !DefenseAbilities.accepted(event)) {
            return;
        }
        if (!(event.getSource().m_7640_() instanceof AbstractArrow arrow)
            || !(arrow.m_19749_() instanceof Player shooter)) {
            return;
        }
        LivingEntity target = event.getEntity();
        // Player victims are skipped unless the shooter's m_7099_ check against them passes.
        if (target instanceof Player victim && !shooter.m_7099_(victim)) {
            return;
        }
        CompoundTag state = arrow.getPersistentData().m_128469_(KEY);
        String id = target.m_20148_().toString();
        CompoundTag hit = state.m_128469_("Hit");
        // Each target id is recorded once per arrow, so a second damage event on the same target
        // neither raises Targets, banks quiver damage nor ignites again.
        if (hit.m_128471_(id)) {
            return;
        }
        hit.m_128379_(id, true);
        state.m_128365_("Hit", hit);
        int targets = state.m_128451_("Targets");
        state.m_128405_("Targets", targets + 1);
        // Only the first target of a Charge arrow banks damage, and only while the quiver is still
        // on the cycle the arrow was fired in. The amount is capped by the target's m_21223_
        // value, so 30 damage against a value of 12 banks 12.
        if (state.m_128471_("Charge") && targets == 0) {
            CompoundTag quiver = quiver(shooter);
            if (quiver.m_128454_("Cycle") == state.m_128454_("Cycle")) {
                quiver.m_128350_("Damage", quiver.m_128457_("Damage")
                    + Math.min(target.m_21223_(), event.getAmount()));
            }
        }
        int fire = state.m_128451_("EternalFire");
        if (fire > 0) {
            // Fire works on a copy of the target's combat state, which ignite receives and which
            // is then written back.
            CompoundTag combat = CombatState.read(target).m_6426_();
            AppleFireEvents.ignite(target, shooter, combat, fire, true);
            // The arrow's looting and harvest settings are left on the target for AppleFireDamage,
            // which uses them when the stored FireOwner matches the fire's owner.
            CompoundTag loot = new CompoundTag();
            loot.m_128405_("Looting", state.m_128451_("Looting"));
            loot.m_128379_("Harvest", state.m_128471_("Harvest"));
            target.getPersistentData().m_128365_("EternalFireLoot", loot);
            CombatState.write(target, combat);
        }
    }
}
