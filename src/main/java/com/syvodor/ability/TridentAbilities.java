/*
 * Gives thrown tridents extra behaviour based on the owner's enchantments, saved on the trident
 * under the key EternalTrident when it first spawns. Static hooks (loyalty, channeling, pause,
 * tick, penetration) read that saved state when called from outside this class. The hurt handler
 * adds damage and marks a target for chain lightning. The damage handler fires the chain in the
 * same tick, once per projectile. Tridents that cannot be handed back are queued as
 * PendingTridents in the owner's ability data until claim gives them out.
 */
package com.syvodor.ability;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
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

@Mod.EventBusSubscriber(modid = "eternal_golden_apple")
public final class TridentAbilities {

    private static final String KEY = "EternalTrident";

    private TridentAbilities() {
    }

    @SubscribeEvent
    public static void fired(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_() || event.loadedFromDisk()
                || !(event.getEntity() instanceof ThrownTrident trident)
                || !(trident.m_19749_() instanceof Player owner)) {
            return;
        }
        CompoundTag state = new CompoundTag();
        state.m_128362_("Owner", owner.m_20148_());
        state.m_128405_("Loyalty", AbilityState.eternal(
                owner, Enchantments.f_44955_));
        state.m_128405_("BodyLoyalty", AbilityState.level(
                owner, Enchantments.f_44955_));
        CompoundTag itemData = new CompoundTag();
        // The trident is saved into a scratch tag only to read its item stack from the Trident
        // key.
        trident.m_7380_(itemData);
        // For example, a level of 2 on the owner and 3 on the trident gives a TotalLoyalty of 5.
        state.m_128405_("TotalLoyalty", AbilityState.level(
                owner, Enchantments.f_44955_)
                + EnchantmentHelper.getTagEnchantmentLevel(
                        Enchantments.f_44955_, ItemStack.m_41712_(
                                itemData.m_128469_("Trident"))));
        state.m_128379_("Channeling", AbilityState.level(
                owner, Enchantments.f_44958_) > 0);
        state.m_128405_("Lightning", AbilityState.eternal(
                owner, Enchantments.f_44958_));
        state.m_128405_("Impaling", AbilityState.level(
                owner, Enchantments.f_44956_));
        // TidalPierce requires an eternal Impaling level of at least 6.
        state.m_128379_("TidalPierce", AbilityState.eternal(
                owner, Enchantments.f_44956_) >= 6);
        trident.getPersistentData().m_128365_(KEY, state);
    }

    /**
     * If TotalLoyalty is missing, it is filled in as max(vanilla, BodyLoyalty). For example,
     * vanilla 3 with TotalLoyalty 5 gives 5, doubled to 10 when Loyalty is 4 or more.
     */
    public static int loyalty(
            int vanilla, ThrownTrident trident) {
        CompoundTag state = trident.getPersistentData().m_128469_(KEY);
        if (!state.m_128441_("TotalLoyalty")) {
            state.m_128405_("TotalLoyalty", Math.max(vanilla,
                    state.m_128451_("BodyLoyalty")));
        }
        int total = Math.max(vanilla, state.m_128451_("TotalLoyalty"));
        return state.m_128451_("Loyalty")
                >= 4 ? total * 2 : total;
    }

    /**
     * Saved state can only turn channeling on, never off.
     */
    public static boolean channeling(
            boolean vanilla, ThrownTrident trident) {
        return vanilla || trident.getPersistentData().m_128469_(KEY)
                .m_128471_("Channeling");
    }

    /**
     * Returns false when the trident lacks the Loyalty 4 state, and true when the owner is
     * missing, dead or passes m_5833_. Otherwise it runs tick and reports whether that removed the
     * trident.
     */
    public static boolean pause(ThrownTrident trident) {
        if (trident.m_9236_().m_5776_()) {
            return false;
        }
        CompoundTag state = trident.getPersistentData().m_128469_(KEY);
        if (state.m_128451_("Loyalty") < 4
                || !state.m_128403_("Owner")) {
            return false;
        }
        ServerPlayer owner = trident.m_20194_().m_6846_()
                .m_11259_(state.m_128342_("Owner"));
        // Falls back to the m_19749_ player when the saved UUID does not resolve, unless that
        // player is removed.
        if (owner == null && trident.m_19749_() instanceof ServerPlayer present
                && !present.m_213877_()) {
            owner = present;
        }
        if (owner == null || !owner.m_6084_() || owner.m_5833_()) {
            return true;
        }
        // The owner is reassigned only within the same level.
        if (trident.m_19749_() != owner && owner.m_9236_() == trident.m_9236_()) {
            trident.m_5602_(owner);
        }
        tick(trident);
        return trident.m_213877_();
    }

    public static void tick(ThrownTrident trident) {
        if (trident.m_9236_().m_5776_() || trident.m_213877_()) {
            return;
        }
        CompoundTag state = trident.getPersistentData().m_128469_(KEY);
        if (state.m_128451_("Loyalty") < 4
                || !state.m_128403_("Owner")) {
            return;
        }
        ServerPlayer owner = trident.m_20194_().m_6846_()
                .m_11259_(state.m_128342_("Owner"));
        if (owner == null && trident.m_19749_() instanceof ServerPlayer present
                && !present.m_213877_()) {
            owner = present;
        }
        if (owner == null || !owner.m_6084_()) {
            return;
        }
        // Hand the trident back when it falls out of the world or reaches its owner
        boolean danger = trident.m_20186_() < trident.m_9236_().m_141937_() - 16;
        // A trident returns when it is below the level's m_141937_ height minus 16, or when
        // m_36797_ holds and it is in another level or within the 2.25 threshold.
        if (danger || trident.m_36797_()
                && (trident.m_9236_() != owner.m_9236_()
                || trident.m_20280_(owner) < 2.25)) {
            CompoundTag save = new CompoundTag();
            trident.m_7380_(save);
            ItemStack item = ItemStack.m_41712_(save.m_128469_("Trident"));
            // The item is read before m_146870_ discards the trident. When pickup is not ALLOWED,
            // the trident is discarded without handing back an item.
            boolean give = trident.f_36705_ == AbstractArrow.Pickup.ALLOWED;
            trident.m_146870_();
            if (give && !item.m_41619_()
                    && !owner.m_150109_().m_36054_(item)) {
                // Type 10 is the NBT compound id, which matches the item tags added to the list.
                ListTag list = AbilityState.get(owner)
                        .m_128437_("PendingTridents", 10);
                list.add(item.m_41739_(new CompoundTag()));
                AbilityState.get(owner).m_128365_("PendingTridents", list);
            }
        }
    }

    /**
     * Each queued stack that still does not fit is kept, in order, and empty stacks are dropped;
     * the list is then replaced as a whole.
     */
    public static void claim(ServerPlayer owner) {
        ListTag items = AbilityState.get(owner)
                .m_128437_("PendingTridents", 10);
        ListTag remaining = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(items.m_128728_(i));
            if (!stack.m_41619_() && !owner.m_150109_().m_36054_(stack)) {
                remaining.add(stack.m_41739_(new CompoundTag()));
            }
        }
        AbilityState.get(owner).m_128365_("PendingTridents", remaining);
    }

    /**
     * Runs at HIGHEST priority, so later hurt handlers see the raised amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void damage(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()
                || !(event.getSource()
                .m_7640_() instanceof AbstractArrow arrow)
                || !(arrow.m_19749_() instanceof Player owner)
                || !AbilityCombat.allowed(owner, event.getEntity())) {
            return;
        }
        // Tridents read their spawn snapshot, while other arrows read the shared arrow section.
        CompoundTag state = arrow.getPersistentData().m_128469_(
                arrow instanceof ThrownTrident
                ? KEY : "eternal_golden_apple:arrow");
        float amount = event.getAmount();
        if (arrow instanceof ThrownTrident
                && event.getEntity().m_6336_() == MobType.f_21644_) {
            // Against MobType f_21644_, Impaling 4 adds 4 × 2.5 = 10.
            amount += state.m_128451_("Impaling") * 2.5F;
        }
        // Arrows qualify only when they carry Star; tridents need only Lightning 2 or more.
        boolean capable = state.m_128451_("Lightning")
                >= 2
                && (arrow instanceof ThrownTrident
                        || state.m_128471_("Star"));
        // Mark the target so the chain lightning fires once the damage lands
        if (capable && !state.m_128471_("LightningSpent")
                && AbilityState.ready(owner, "Lightning")) {
            // Adds 8 and records the target UUID and current tick, which landed must match.
            amount += 8;
            state.m_128362_("LightningTarget", event.getEntity().m_20148_());
            state.m_128356_("LightningTick", AbilityState.now(owner));
        }
        event.setAmount(amount);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void landed(LivingDamageEvent event) {
        if (!(event.getSource()
                .m_7640_() instanceof AbstractArrow arrow)
                || !(arrow.m_19749_() instanceof Player owner)
                || owner.m_9236_().m_5776_()
                || !DefenseAbilities.accepted(event)) {
            return;
        }
        CompoundTag state = arrow.getPersistentData().m_128469_(
                arrow instanceof ThrownTrident
                ? KEY : "eternal_golden_apple:arrow");
        // The chain fires only for the marked target in the same tick, and only once per
        // projectile.
        if (!state.m_128403_("LightningTarget")
                || !state.m_128342_("LightningTarget")
                .equals(event.getEntity().m_20148_())
                || state.m_128454_("LightningTick") != AbilityState.now(owner)
                || state.m_128471_("LightningSpent")) {
            return;
        }
        state.m_128379_("LightningSpent", true);
        AbilityState.cooldown(owner, "Lightning", 160);
        List<LivingEntity> targets = AbilityCombat.around(
                owner, event.getEntity(), 6.0);
        // Up to three entities within 6 blocks of the target take 6, 4 and 2 damage in list order.
        int count = Math.min(3, targets.size());
        for (int i = 0; i < count; i++) {
            LivingEntity next = targets.get(i);
            AbilityCombat.hit(owner, next, 6 - i * 2);
            ((ServerLevel) owner.m_9236_())
                    .m_8767_(ParticleTypes.f_175830_,
                            next.m_20185_(), next.m_20186_() + 0.8, next.m_20189_(),
                            12, 0.4, 0.6, 0.4, 0.1);
        }
    }

    /**
     * Returns 0.25 for a TidalPierce trident when the target passes m_20070_ or has MobType
     * f_21644_, otherwise 0.
     */
    public static float penetration(
            AbstractArrow arrow, LivingEntity target) {
        return arrow instanceof ThrownTrident
                && arrow.getPersistentData().m_128469_(KEY)
                .m_128471_("TidalPierce")
                && (target.m_20070_()
                || target.m_6336_() == MobType.f_21644_) ? 0.25F : 0F;
    }
}
