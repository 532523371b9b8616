/*
 * Scales the wear a player's gear takes, repairs that gear from experience and from a stored pool,
 * and cancels actions made with gear that counts as broken. durability adjusts an incoming wear
 * amount, repairXP turns experience into repair points through gear and distribute, and the event
 * handlers either cancel an action or record when a slot was used. All per-player state lives in
 * the CompoundTag from AbilityState.get, under the keys RepairCredit, RepairPool, Combat,
 * Use_<slot>, RepairFraction_<slot> and BrokenGear. The tick handler spends the pool, applies idle
 * repair, and keeps armor and toughness penalties in step with the broken armor pieces.
 */
package com.syvodor.ability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple")
public final class GearAbilities {
    /**
     * Fixed ids let modifier find and replace the same two modifiers every tick instead of adding
     * a new one each time.
     */
    private static final UUID BROKEN_ARMOR = UUID.fromString("54cddc8f-05dd-453d-80ec-e820205d942a");
    private static final UUID BROKEN_TOUGHNESS = UUID.fromString("576b7dd4-1c36-42d7-a15c-01454b658134");

    private GearAbilities() {
    }

    /**
     * All three checks must pass; this is the gate for every wear, repair and broken test below.
     */
    private static boolean repairable(ItemStack stack) {
        return stack.m_41763_() && stack.isRepairable() && !stack.m_41619_();
    }

    /**
     * Broken means repairable, the f_44986_ eternal level is at least 4, and m_41773_ has reached
     * m_41776_ - 1; for example, with m_41776_ 250, the item is broken from 249 on.
     */
    public static boolean broken(Player player, ItemStack stack) {
        return repairable(stack) && AbilityState.eternal(player, Enchantments.f_44986_) >= 4 && stack.m_41773_() >= stack.m_41776_() - 1;
    }

    /**
     * Non-players, levels where m_5776_() is true, non-repairable stacks and amounts of zero or
     * less pass through unchanged.
     */
    public static int durability(ItemStack stack, int amount, LivingEntity entity) {
        if (!(entity instanceof Player player) || player.m_9236_().m_5776_() || !repairable(stack) || amount <= 0)
            return amount;
        // Recording the slot's use time here holds back idle repair in tick for that slot.
        markUse(player, stack);
        int body = Math.min(4, AbilityState.level(player, Enchantments.f_44986_));
        int equipment = EnchantmentHelper.getTagEnchantmentLevel(Enchantments.f_44986_, stack);
        int result = amount;
        if (body > 0) {
            // Each point of wear is kept with probability newChance / oldChance. For a non-armor
            // item with equipment 1 and body 2, that is (1/4) / (1/2) = 0.5. For armor with
            // equipment 0 and body 4, it is (0.6 + 0.4/5) / 1 = 0.68.
            double oldChance = stack.m_41720_() instanceof ArmorItem ? 0.6 + 0.4 / (equipment + 1) : 1D / (equipment + 1);
            double newChance = stack.m_41720_() instanceof ArmorItem ? 0.6 + 0.4 / (equipment + body + 1) : 1D / (equipment + body + 1);
            result = 0;
            for (int i = 0; i < amount; i++)
                if (player.m_217043_().m_188500_() < newChance / oldChance)
                    result++;
        }
        if (AbilityState.eternal(player, Enchantments.f_44986_) >= 4) {
            // When this wear would leave at most 1 point, the RepairPool lifts the remaining
            // amount toward ceil(10% of m_41776_). For example, with 250 and 248, remaining is 2,
            // the target is 25, and 23 points are needed; a pool of 10 repairs 10, giving 238.
            if (stack.m_41776_() - stack.m_41773_() - result <= 1 && AbilityState.eternal(player, Enchantments.f_44962_) >= 2) {
                CompoundTag state = AbilityState.get(player);
                int repair = Math.min((int) state.m_128459_("RepairPool"), Math.max(0, (int) Math.ceil(stack.m_41776_() * 0.1) - (stack.m_41776_() - stack.m_41773_())));
                stack.m_41721_(Math.max(0, stack.m_41773_() - repair));
                state.m_128347_("RepairPool", state.m_128459_("RepairPool") - repair);
            }
            // Clamps wear so the remaining amount never drops below 1; at exactly 1 left, the wear
            // becomes 0.
            result = Math.min(result, Math.max(0, stack.m_41776_() - stack.m_41773_() - 1));
        }
        return result;
    }

    /**
     * The identity set drops repeats of the same stack object. The sort puts the lowest remaining
     * fraction, meaning the most worn item, first.
     */
    private static List<ItemStack> gear(Player player) {
        List<ItemStack> result = new ArrayList<>();
        Set<ItemStack> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (ItemStack stack : player.m_20158_())
            if (repairable(stack) && stack.m_41768_() && seen.add(stack))
                result.add(stack);
        result.sort(Comparator.comparingDouble(stack -> (double) (stack.m_41776_() - stack.m_41773_()) / stack.m_41776_()));
        return result;
    }

    /**
     * Returns -1 when the f_44962_ level is 0; otherwise it returns the experience left unspent.
     * Each experience point buys rate repair points.
     */
    public static int repairXP(Player player, int xp) {
        if (AbilityState.level(player, Enchantments.f_44962_) == 0)
            return -1;
        int permanent = AbilityState.eternal(player, Enchantments.f_44962_);
        int rate = permanent >= 2 ? 4 : 2;
        List<ItemStack> items = gear(player);
        // Without the eternal level, only the single most worn item is repaired.
        if (permanent == 0 && items.size() > 1)
            items = new ArrayList<>(items.subList(0, 1));
        CompoundTag state = AbilityState.get(player);
        // RepairCredit holds repair points already paid for but not yet used, so partial
        // experience points are not lost between calls.
        int credit = state.m_128451_("RepairCredit");
        // Computed in long and capped at half of Integer.MAX_VALUE so that xp * rate + credit
        // cannot overflow.
        int available = (int) Math.min(Integer.MAX_VALUE / 2L, (long) Math.max(0, xp) * rate + credit);
        int used = distribute(items, available, permanent >= 2);
        // Leftover points fill RepairPool up to 400 when the StoreRepairXP flag is set.
        if (permanent >= 2 && state.m_128471_("StoreRepairXP")) {
            int store = Math.min(available - used, Math.max(0, 400 - (int) state.m_128459_("RepairPool")));
            state.m_128347_("RepairPool", state.m_128459_("RepairPool") + store);
            used += store;
        }
        // Rounds up the experience needed to cover the used points. For example, with rate 2,
        // credit 1, xp 3 and 4 points used, consumed is 2, the new credit is 1, and 1 xp is
        // returned.
        int consumed = Math.min(Math.max(0, xp), Math.max(0, (used - credit + rate - 1) / rate));
        state.m_128405_("RepairCredit", credit + consumed * rate - used);
        return Math.max(0, xp - consumed);
    }

    /**
     * Returns the points spent. When rescue is set, a first pass lifts each item, most worn first,
     * to ceil(10% of m_41776_) remaining.
     */
    private static int distribute(List<ItemStack> items, int budget, boolean rescue) {
        int remaining = budget;
        if (rescue)
            for (ItemStack stack : items) {
                int needed = Math.max(0, (int) Math.ceil(stack.m_41776_() * 0.1) - (stack.m_41776_() - stack.m_41773_()));
                int spend = Math.min(remaining, Math.min(needed, stack.m_41773_()));
                stack.m_41721_(stack.m_41773_() - spend);
                remaining -= spend;
            }
        // The total is taken after the rescue pass, so the proportional split works on the damage
        // still left.
        long total = items.stream().mapToLong(ItemStack::m_41773_).sum();
        int distributable = (int) Math.min(remaining, total);
        for (int i = 0; i < items.size() && remaining > 0 && total > 0; i++) {
            ItemStack stack = items.get(i);
            // Each share is rounded up, so earlier items absorb the rounding. For example, with 10
            // to spread over damage 30 and 10, the first item gets ceil(7.5) = 8 and the second
            // gets the remaining 2.
            int spend = Math.min(stack.m_41773_(), Math.min(remaining, (int) Math.ceil(distributable * (double) stack.m_41773_() / total)));
            stack.m_41721_(stack.m_41773_() - spend);
            remaining -= spend;
        }
        return budget - remaining;
    }

    /**
     * Matches the stack by identity against each slot and stamps Use_<slot name>. A stack held in
     * no slot records nothing.
     */
    public static void markUse(Player player, ItemStack stack) {
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (player.m_6844_(slot) == stack)
                AbilityState.get(player).m_128356_("Use_" + slot.m_20751_(), AbilityState.now(player));
    }

    @SubscribeEvent
    public static void damage(LivingDamageEvent event) {
        // Both the damaged player and the attacking player get a Combat stamp, which postpones
        // idle repair in tick.
        if (!DefenseAbilities.accepted(event)) return;
        if (event.getEntity() instanceof Player player)
            AbilityState.get(player).m_128356_("Combat", AbilityState.now(player));
        if (event.getSource().m_7639_() instanceof Player player)
            AbilityState.get(player).m_128356_("Combat", AbilityState.now(player));
    }

    @SubscribeEvent
    public static void attack(AttackEntityEvent event) {
        // The bind call runs before the broken check, whether or not the attack is cancelled.
        BodyEnchantmentHooks.bind(event.getEntity());
        if (broken(event.getEntity(), event.getEntity().m_21205_())) event.setCanceled(true);
        else markUse(event.getEntity(), event.getEntity().m_21205_());
    }

    /**
     * Block breaking, item use and block right-clicks follow the same rule: cancel if broken,
     * otherwise record use.
     */
    @SubscribeEvent
    public static void breaking(BlockEvent.BreakEvent event) {
        if (broken(event.getPlayer(), event.getPlayer().m_21205_())) event.setCanceled(true);
        else markUse(event.getPlayer(), event.getPlayer().m_21205_());
    }

    @SubscribeEvent
    public static void use(LivingEntityUseItemEvent.Start event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (broken(player, event.getItem())) event.setCanceled(true);
        else markUse(player, event.getItem());
    }

    @SubscribeEvent
    public static void rightClick(PlayerInteractEvent.RightClickBlock event) {
        if (broken(event.getEntity(), event.getItemStack())) event.setCanceled(true);
        else markUse(event.getEntity(), event.getItemStack());
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Runs once per player tick, in the END phase only, and not when m_5776_() is true.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) return;
        Player player = event.player;
        CompoundTag state = AbilityState.get(player);
        long now = AbilityState.now(player);
        if (AbilityState.eternal(player, Enchantments.f_44962_) >= 2 && state.m_128459_("RepairPool") >= 1) {
            // Only the whole part of RepairPool is offered; any fraction stays in the pool.
            int spent = distribute(gear(player), (int) state.m_128459_("RepairPool"), true);
            state.m_128347_("RepairPool", state.m_128459_("RepairPool") - spent);
        }
        boolean immortal = AbilityState.eternal(player, Enchantments.f_44986_) >= 4;
        double armor = 0D;
        double toughness = 0D;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = player.m_6844_(slot);
            // Idle repair runs every 40 units of now, but only once 200 have passed since the last
            // combat and since that slot's last use.
            if (immortal && repairable(stack) && now % 40 == 0
                    && now - state.m_128454_("Combat") >= 200
                    && now - state.m_128454_("Use_" + slot.m_20751_()) >= 200) {
                String key = "RepairFraction_" + slot.m_20751_();
                // Repair is min(10, 1% of m_41776_) plus the carried fraction. With 250, each
                // cycle gives 2.5, so the repairs alternate between 2 and 3.
                double repair = Math.min(10D, stack.m_41776_() * 0.01) + state.m_128459_(key);
                int whole = (int) repair;
                stack.m_41721_(Math.max(0, stack.m_41773_() - whole));
                state.m_128347_(key, stack.m_41768_() ? repair - whole : 0D);
            }
            // The m_40404_ and m_40405_ values of broken armor pieces are summed and then
            // subtracted through modifiers.
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR && broken(player, stack) && stack.m_41720_() instanceof ArmorItem item) {
                armor += item.m_40404_();
                toughness += item.m_40405_();
            }
        }
        modifier(player, Attributes.f_22284_, BROKEN_ARMOR, -armor);
        modifier(player, Attributes.f_22285_, BROKEN_TOUGHNESS, -toughness);
        state.m_128379_("BrokenGear", armor > 0D);
    }

    public static void modifier(Player player, Attribute attribute, UUID id, double amount) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) return;
        AttributeModifier existing = instance.m_22111_(id);
        // An unchanged amount returns early. Otherwise the old modifier is removed and a new one
        // added; an amount of 0 leaves no modifier.
        if (existing != null && existing.m_22218_() == amount) return;
        instance.m_22120_(id);
        if (amount != 0D)
            instance.m_22118_(new AttributeModifier(id, "Eternal body ability", amount, AttributeModifier.Operation.ADDITION));
    }
}
