/*
 * Movement abilities, each gated on an eternal enchantment level from AbilityState: an air jump, a
 * dash that plays out over later player ticks, swim and reach modifiers, a timed attribute boost,
 * ground trails that slow and bind nearby entities, and a targeting filter. Per-player flags and
 * timers live in the tag from AbilityState.get, and per-target frost and bind state lives in the
 * tag from MeleeAbilities.control. jump and dash only arm state, and the END-phase player tick
 * advances it. The living tick reads trails that the player tick adds to the shared TRAILS list,
 * and serverTick prunes each trail once its expiry passes.
 */
package com.syvodor.ability;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.FrostWalkerEnchantment;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple")
public final class ExplorationAbilities
{
    /**
     * Fixed ids let multiplier find and replace its own earlier modifier instead of stacking a new
     * one each tick; SWIM and SOUL go on players, REACH goes through GearAbilities.modifier, and
     * SLOW goes on targets in control.
     */
    private static final UUID SWIM = UUID.fromString("e11573a5-926c-443a-b2a3-10cba857972a");
    private static final UUID SOUL = UUID.fromString("14fa8f1e-83f1-4aa5-bb80-6cfce1a4084b");
    private static final UUID REACH = UUID.fromString("8df6f2d7-6695-4d4d-935c-d103041c8474");
    private static final UUID SLOW = UUID.fromString("e3672d49-9b5b-4a73-8ca1-9908d0be2f81");
    /**
     * A trail point: the level and position where it was dropped, the owning player's UUID, and
     * the AbilityState.now value from which it stops counting.
     */
    private record Trail(ServerLevel level, Vec3 pos, UUID owner, long until) {}
    /**
     * One list shared by all players and levels; entries are removed only in serverTick, and
     * control also skips expired ones.
     */
    private static final List<Trail> TRAILS = new ArrayList<>();

    private ExplorationAbilities() {}

    /**
     * True when the eternal level of the same enchantment that drives the SOUL boost in tick is at
     * least 4.
     */
    public static boolean replacesSoulSpeed(LivingEntity entity)
    {
        return AbilityState.eternal(entity, Enchantments.f_44976_) >= 4;
    }

    /**
     * Does nothing unless the level is at least 5 and the air jump is unspent; it then sets
     * vertical velocity to 0.52 and keeps the horizontal parts of the current motion.
     */
    public static void jump(ServerPlayer player)
    {
        CompoundTag state = AbilityState.get(player);

        // One air jump between landings: grounded, gliding, flying, in water or riding all block
        // it, as does a jump already spent since the last refill.
        if (AbilityState.eternal(player, Enchantments.f_44967_) < 5 || player.m_20096_() ||
            player.m_21255_() || player.m_150110_().f_35935_ || player.m_20072_() ||
            player.m_20159_() || state.m_128471_("AirJumpSpent")) {
            return;
        }

        // The refill time keeps tick from clearing AirJumpSpent until 40 after the jump, even if
        // the player lands sooner.
        state.m_128379_("AirJumpSpent", true);
        state.m_128356_("AirJumpRefill", AbilityState.now(player) + 40L);
        // f_19864_ is set after every velocity change made in this class.
        player.f_19789_ = 0.0f;
        player.m_20334_(player.m_20184_().f_82479_, 0.52, player.m_20184_().f_82481_);
        player.f_19864_ = true;
    }

    /**
     * When water mode and riptide mode both hold, water wins, so the WaterDash key and the 120
     * cooldown apply instead of DryDash and 160.
     */
    public static void dash(ServerPlayer player)
    {
        CompoundTag state = AbilityState.get(player);
        boolean water = player.m_20069_() && AbilityState.eternal(player, Enchantments.f_44973_) >= 4;
        boolean riptide = AbilityState.eternal(player, Enchantments.f_44957_) >= 4 && state.m_128471_("RiptideMode");
        String cooldownKey = water ? "WaterDash" : "DryDash";

        // Requires water mode or riptide mode; riptide mode also needs the RiptideMode flag, and
        // the cooldown for the chosen key must be ready.
        if (!water && !riptide || !AbilityState.ready(player, cooldownKey)
            || player.m_20159_() || player.m_5803_() || player.m_21255_()) {
            return;
        }

        // Direction and start position are saved so that tick can push the player for up to 10
        // steps and measure the total distance from the start.
        Vec3 direction = player.m_20154_().m_82541_();
        state.m_128347_("DashX", direction.f_82479_);
        state.m_128347_("DashY", direction.f_82480_);
        state.m_128347_("DashZ", direction.f_82481_);
        state.m_128405_("DashTicks", 10);
        AbilityState.cooldown(player, cooldownKey, water ? 120 : 160);
        state.m_128379_("DashActive", true);
        state.m_128347_("DashStartX", player.m_20185_());
        state.m_128347_("DashStartY", player.m_20186_());
        state.m_128347_("DashStartZ", player.m_20189_());
    }

    /**
     * Keeps a single MULTIPLY_TOTAL modifier under id with the given amount, and an amount of 0
     * removes it; it returns early when the entity lacks the attribute or the amount already
     * matches, so calling it every tick does not churn modifiers.
     */
    private static void multiplier(LivingEntity entity, Attribute attribute,
        UUID id, double amount)
    {
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance == null) {
            return;
        }
        AttributeModifier old = instance.m_22111_(id);
        if (old != null && old.m_22218_() == amount) {
            return;
        }
        // Removal comes first so the new modifier replaces the old one under the same id rather
        // than sitting beside it.
        instance.m_22120_(id);
        if (amount != 0.0) {
            instance.m_22118_(new AttributeModifier(id, "Eternal exploration", amount,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event)
    {
        // Runs only on the server player, once per tick in the END phase.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        CompoundTag state = AbilityState.get(player);
        long now = AbilityState.now(player);
        // The refill needs both the m_20096_ check and the AirJumpRefill time set by jump to have
        // passed.
        if (player.m_20096_() && now >= state.m_128454_("AirJumpRefill")) {
            state.m_128379_("AirJumpSpent", false);
        }

        if (AbilityState.eternal(player, Enchantments.f_44970_) >= 4 && player.m_5842_()) {
            player.m_20301_(player.m_6062_());
        }
        boolean swim = player.m_20069_() && AbilityState.eternal(player, Enchantments.f_44973_) >= 4;
        // An amount of 0.40 multiplies the total by 1.4 while swim holds; otherwise the modifier
        // is removed.
        multiplier(player, ForgeMod.SWIM_SPEED.get(), SWIM, swim ? 0.40 : 0.0);
        GearAbilities.modifier(player, ForgeMod.BLOCK_REACH.get(), REACH,
            player.m_20069_() && AbilityState.eternal(player, Enchantments.f_44971_) >= 2 ? 2.0 : 0.0);
        // The dash fires only on the tick m_20142_ turns from false to true compared with
        // WasSprinting, not on every tick it stays true.
        if (swim && player.m_20142_() && !state.m_128471_("WasSprinting")) {
            dash(player);
        }
        state.m_128379_("WasSprinting", player.m_20142_());

        if (state.m_128451_("DashTicks") > 0) {
            // Each step is 0.8 long but is trimmed near the 8-block cap: after 7.5 traveled the
            // step is 0.5, and at 8 or more it is 0.
            double traveled = player.m_20182_().m_82554_(new Vec3(state.m_128459_("DashStartX"),
                state.m_128459_("DashStartY"), state.m_128459_("DashStartZ")));
            // Dash covers at most 8 blocks in total
            Vec3 step = new Vec3(state.m_128459_("DashX"), state.m_128459_("DashY"),
                state.m_128459_("DashZ")).m_82490_(Math.max(0.0, Math.min(0.8, 8.0 - traveled)));
            BlockPos next = BlockPos.m_274446_(player.m_20182_().m_82549_(step));
            if (!player.m_6084_() || traveled >= 8.0 || player.f_19862_
                || !player.m_9236_().m_46805_(next) || !player.m_9236_().m_6857_().m_61937_(next)
                || !player.m_9236_().m_45756_(player, player.m_20191_().m_82383_(step))) {
                // Zeroing DashTicks ends the dash; on the next tick the else-if branch zeroes
                // velocity and clears DashActive.
                state.m_128405_("DashTicks", 0);
            } else {
                player.m_20256_(step);
                player.f_19864_ = true;
                // At 0.8 per step over 10 steps the count alone allows 8 blocks, which matches the
                // distance cap.
                state.m_128405_("DashTicks", state.m_128451_("DashTicks") - 1);
            }
        } else if (state.m_128471_("DashActive")) {
            player.m_20256_(Vec3.f_82478_);
            player.f_19864_ = true;
            state.m_128473_("DashActive");
        }

        // SoulTicks refills to 160 while either block is below and counts down only on ticks the
        // player moved, so standing still keeps the boost.
        boolean soul = AbilityState.eternal(player, Enchantments.f_44976_) >= 4;
        BlockState below = player.m_9236_().m_8055_(player.m_20097_());
        // Compares with the position saved at the end of the previous tick; a squared distance
        // over 1.0E-4 means a move of more than 0.01 blocks.
        boolean moved = player.m_20182_().m_82557_(new Vec3(state.m_128459_("LastX"),
            state.m_128459_("LastY"), state.m_128459_("LastZ"))) > 1.0E-4;
        if (soul && (below.m_60713_(Blocks.f_50135_) || below.m_60713_(Blocks.f_50136_))) {
            state.m_128405_("SoulTicks", 160);
        } else if (moved) {
            state.m_128405_("SoulTicks", Math.max(0, state.m_128451_("SoulTicks") - 1));
        }
        multiplier(player, Attributes.f_22279_, SOUL, soul && state.m_128451_("SoulTicks") > 0 ? 0.80 : 0.0);

        // Every fifth tick of grounded movement drops a trail that lasts 100 past now and shows
        // particles around the player.
        if (AbilityState.eternal(player, Enchantments.f_44974_) >= 3 && moved && player.m_20096_()
            && now % 5L == 0L) {
            TRAILS.add(new Trail(player.m_284548_(), player.m_20182_(), player.m_20148_(), now + 100L));
            player.m_284548_().m_8767_(ParticleTypes.f_175821_, player.m_20185_(), player.m_20186_() + 0.1,
                player.m_20189_(), 5, 1.4, 0.1, 1.4, 0.0);
        }
        // Uses AbilityState.level rather than eternal, capped at 3 before it is passed on.
        int frost = AbilityState.level(player, Enchantments.f_44974_);
        if (frost > 0 && player.m_20096_() && moved) {
            FrostWalkerEnchantment.m_45018_(player, player.m_9236_(), player.m_20183_(), Math.min(3, frost));
        }
        // Saved last so that the next tick's moved test compares against this position.
        state.m_128347_("LastX", player.m_20185_());
        state.m_128347_("LastY", player.m_20186_());
        state.m_128347_("LastZ", player.m_20189_());
    }

    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent event)
    {
        if (event.phase == TickEvent.Phase.END) {
            // Each trail's expiry is compared with the time from the level returned by its
            // server's m_129783_, not with the trail's own level.
            TRAILS.removeIf(t -> t.until <= t.level.m_7654_().m_129783_().m_46467_());
        }
    }

    @SubscribeEvent
    public static void control(LivingEvent.LivingTickEvent event)
    {
        LivingEntity target = event.getEntity();
        // Skips client levels, and skips when no trails exist unless the entity carries
        // EternalControl data, so a lingering slow still gets updated and removed.
        if (!(target.m_9236_() instanceof ServerLevel level)
            || TRAILS.isEmpty() && !target.getPersistentData().m_128441_("EternalControl")) {
            return;
        }
        long now = AbilityState.now(target);
        CompoundTag state = MeleeAbilities.control(target);
        Trail selected = null;
        // No trail is chosen while FrostImmuneUntil is ahead. A trail counts if it is in this
        // level, unexpired, within 2 vertically and within 2 in straight-line distance (squared
        // 4.0); the first one whose owner resolves and passes AbilityCombat.allowed is used.
        if (state.m_128454_("FrostImmuneUntil") <= now) {
            for (Trail t : TRAILS) {
                if (t.level != level || t.until <= now || Math.abs(t.pos.f_82480_ - target.m_20186_()) > 2.0
                    || t.pos.m_82557_(target.m_20182_()) > 4.0) {
                    continue;
                }
                Player owner = level.m_7654_().m_6846_().m_11259_(t.owner);
                if (owner != null && AbilityCombat.allowed(owner, target)) {
                    selected = t;
                    break;
                }
            }
        }
        if (selected != null) {
            // FrostTicks counts consecutive ticks on one owner's trails; a skipped tick or a
            // change of owner restarts it at 1.
            if (state.m_128454_("FrostLast") != now - 1L || !state.m_128403_("FrostOwner")
                || !state.m_128342_("FrostOwner").equals(selected.owner)) {
                state.m_128405_("FrostTicks", 0);
            }
            state.m_128405_("FrostTicks", state.m_128451_("FrostTicks") + 1);
            state.m_128356_("FrostLast", now);
            state.m_128362_("FrostOwner", selected.owner);
            // After 40 consecutive ticks the target is bound for 20, and it cannot be bound again
            // for 160.
            if (state.m_128451_("FrostTicks") >= 40 && state.m_128454_("FrostBindCooldown") <= now) {
                state.m_128356_("FrostBindUntil", now + 20L);
                state.m_128356_("FrostBindCooldown", now + 160L);
            }
        } else {
            state.m_128405_("FrostTicks", 0);
        }
        boolean rooted = state.m_128454_("FrostBindUntil") > now && target.m_20096_();
        boolean bane = state.m_128454_("BaneUntil") > now;
        // -1.0 cancels movement speed entirely and roots the target
        double slow = rooted || bane && target.m_20096_()
            ? -1.0
            : selected != null
                ? -0.40
                : bane
                    ? -0.20
                    : state.m_128454_("WindUntil") > now ? -0.40 : 0.0;
        multiplier(target, Attributes.f_22279_, SLOW, slow);
        if (slow == -1.0) {
            // Scaling velocity by (0, 1, 0) stops horizontal motion but keeps vertical motion.
            target.m_20256_(target.m_20184_().m_82542_(0.0, 1.0, 0.0));
        }
    }

    /**
     * Returns a quarter of base, for example 2.0 for 8.0, only when the owner has both levels at 3
     * or more, has held the target on their trails for 20 or more straight ticks, and ThermalUntil
     * has passed; otherwise it returns 0. With commit false it only reports; with commit true it
     * also starts a 120 lockout and 60 of frost immunity, and resets the count and the bind.
     */
    public static float thermal(Player owner, LivingEntity target, float base, boolean commit)
    {
        CompoundTag state = MeleeAbilities.control(target);
        long now = AbilityState.now(owner);
        if (AbilityState.eternal(owner, Enchantments.f_44974_) < 3
            || AbilityState.eternal(owner, Enchantments.f_44981_) < 3
            || state.m_128451_("FrostTicks") < 20 || state.m_128454_("ThermalUntil") > now
            || !state.m_128403_("FrostOwner") || !state.m_128342_("FrostOwner").equals(owner.m_20148_())) {
            return 0.0f;
        }
        if (commit) {
            state.m_128356_("ThermalUntil", now + 120L);
            state.m_128356_("FrostImmuneUntil", now + 60L);
            state.m_128405_("FrostTicks", 0);
            state.m_128473_("FrostBindUntil");
        }
        return base * 0.25f;
    }

    @SubscribeEvent
    public static void stealth(LivingChangeTargetEvent event)
    {
        // Acts only when a mob with no current target picks a player who passes m_6047_ and has
        // level 4 or more, who is not the mob's m_21188_, and when the mob is not a Warden.
        if (!(event.getEntity() instanceof Mob mob) || mob.m_5448_() != null
            || !(event.getNewTarget() instanceof Player player) || !player.m_6047_()
            || mob.m_21188_() == player || AbilityState.eternal(player, Enchantments.f_220304_) < 4
            || event.getEntity() instanceof Warden) {
            return;
        }
        AttributeInstance follow = event.getEntity().m_21051_(Attributes.f_22277_);
        // The check compares squared distances: an f_22277_ value of 16 cancels the target beyond
        // 8 blocks (squared 64). If the attribute is missing, the target is left alone.
        if (follow != null && event.getEntity().m_20280_(player) > Math.pow(follow.m_22135_() * 0.5, 2)) {
            event.setNewTarget(null);
        }
    }
}
