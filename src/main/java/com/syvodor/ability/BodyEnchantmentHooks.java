/*
 * Tracks which player each item stack is bound to and adjusts enchantment levels for those stacks
 * and for players. OWNERS maps each stack weakly to its player and the first stack that was bound.
 * bind refreshes the map from the player's m_20158_ stacks at tick start and on several events.
 * copy carries ownership over to copied stacks. owner confirms a player only while the bound stack
 * is still among those stacks. The three level methods take a base level and return it unchanged
 * for unowned stacks or non-players.
 */
package com.syvodor.ability;

import com.syvodor.SyvoDorMod;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = SyvoDorMod.MOD_ID)
public final class BodyEnchantmentHooks {
    /**
     * Both references are weak, so an entry never keeps a player or stack alive. If either
     * reference is cleared, owner reports no owner.
     */
    private record Owner(WeakReference<Player> player, WeakReference<ItemStack> original) {
    }

    /**
     * Weak keys let an entry disappear once its stack is no longer referenced elsewhere. The
     * synchronized wrapper serialises access to the map.
     */
    private static final Map<ItemStack, Owner> OWNERS = Collections.synchronizedMap(new WeakHashMap<>());

    private BodyEnchantmentHooks() {
    }

    public static void bind(Player player) {
        // Empty stacks are skipped. Binding a stack again replaces its previous Owner.
        for (ItemStack stack : player.m_20158_()) {
            if (!stack.m_41619_()) {
                OWNERS.put(stack, new Owner(new WeakReference<>(player), new WeakReference<>(stack)));
            }
        }
    }

    public static ItemStack copy(ItemStack copy, ItemStack original) {
        Owner owner = OWNERS.get(original);
        // The copy shares the original's Owner record, including the reference to the first bound
        // stack. It therefore resolves to a player only while that first stack is still carried.
        // Empty copies are not recorded.
        if (owner != null && !copy.m_41619_()) {
            OWNERS.put(copy, owner);
        }
        return copy;
    }

    public static Player owner(ItemStack stack) {
        Owner owner = OWNERS.get(stack);
        if (owner == null) {
            return null;
        }
        Player player = owner.player().get();
        ItemStack original = owner.original().get();
        if (player == null || original == null) {
            return null;
        }
        // The comparison is by identity: the exact bound stack object must still be among the
        // player's m_20158_ stacks. A stack moved elsewhere stops resolving to the player even
        // before its weak entry clears.
        for (ItemStack equipped : player.m_20158_()) {
            if (equipped == original) {
                return player;
            }
        }
        return null;
    }

    public static int itemLevel(int base, Enchantment enchantment, ItemStack stack) {
        Player player = owner(stack);
        if (player == null) {
            return base;
        }
        // Gear marked broken for this player loses all enchantment levels.
        if (GearAbilities.broken(player, stack)) {
            return 0;
        }
        // The SilkMode flag picks one of this pair. With it on, f_44987_ becomes 0 and f_44985_
        // gains the player's level. With it off, f_44985_ keeps its base and f_44987_ gains the
        // player's level. Example: base 3 for f_44987_, player level 2 and SilkMode off give 5.
        if (enchantment == Enchantments.f_44987_ || enchantment == Enchantments.f_44985_) {
            boolean silk = AbilityState.get(player).m_128471_("SilkMode");
            if (silk && enchantment == Enchantments.f_44987_) return 0;
            if (!silk && enchantment == Enchantments.f_44985_) return base;
            return base + AbilityState.level(player, enchantment);
        }
        // Some bonuses are capped: f_44960_ at 4 and f_44954_ at 3. Example: base 2 plus level 5
        // gives 4 for f_44960_. f_44957_ keeps its base without a player level, drops to 0 when
        // RiptideMode is off, and otherwise adds at most 3.
        if (enchantment == Enchantments.f_44960_) return Math.min(4, base + AbilityState.level(player, enchantment));
        if (enchantment == Enchantments.f_44957_) return AbilityState.level(player, enchantment) == 0 ? base : AbilityState.get(player).m_128471_("RiptideMode") ? base + Math.min(3, AbilityState.level(player, enchantment)) : 0;
        if (enchantment == Enchantments.f_44954_) return Math.min(3, base + AbilityState.level(player, enchantment));
        // The listed enchantments gain an uncapped bonus. f_44957_ and f_44954_ also appear in
        // this list, but the branches above have already returned for them.
        if (enchantment == Enchantments.f_44959_ || enchantment == Enchantments.f_44961_ || enchantment == Enchantments.f_44952_ || enchantment == Enchantments.f_44990_ || enchantment == Enchantments.f_44989_ || enchantment == Enchantments.f_44955_ || enchantment == Enchantments.f_44957_ || enchantment == Enchantments.f_44958_ || enchantment == Enchantments.f_44953_ || enchantment == Enchantments.f_44954_) {
            return base + AbilityState.level(player, enchantment);
        }
        return base;
    }

    public static Map<Enchantment, Integer> allLevels(Map<Enchantment, Integer> levels, ItemStack stack) {
        if (owner(stack) == null) {
            return levels;
        }
        Map<Enchantment, Integer> result = new HashMap<>(levels);
        // Only these two entries are recomputed, and a result of 0 removes the entry so the map
        // follows SilkMode. Other entries are carried over unchanged into a new map, and the input
        // map is left as it was.
        for (Enchantment enchantment : new Enchantment[]{Enchantments.f_44985_, Enchantments.f_44987_}) {
            int level = itemLevel(levels.getOrDefault(enchantment, 0), enchantment, stack);
            if (level > 0) {
                result.put(enchantment, level);
            } else {
                result.remove(enchantment);
            }
        }
        return result;
    }

    public static int entityLevel(int base, Enchantment enchantment, LivingEntity entity) {
        if (!(entity instanceof Player)) {
            return base;
        }
        // Once the player's eternal f_220304_ level reaches 4, the result is at least 5 and no
        // bonus is added. Below 4, f_220304_ takes the additive branch.
        if (enchantment == Enchantments.f_220304_ && AbilityState.eternal(entity, enchantment) >= 4) {
            return Math.max(5, base);
        }
        // Each listed enchantment, and f_44976_ below, gains the player's level with no cap.
        if (enchantment == Enchantments.f_44984_ || enchantment == Enchantments.f_44971_ || enchantment == Enchantments.f_44966_ || enchantment == Enchantments.f_44968_ || enchantment == Enchantments.f_44970_ || enchantment == Enchantments.f_44973_ || enchantment == Enchantments.f_44974_ || enchantment == Enchantments.f_220304_ || enchantment == Enchantments.f_44982_ || enchantment == Enchantments.f_44983_ || enchantment == Enchantments.f_44980_) {
            return base + AbilityState.level(entity, enchantment);
        }
        if (enchantment == Enchantments.f_44976_) {
            return base + AbilityState.level(entity, enchantment);
        }
        return base;
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Binding at tick start, and again on equipment change, interaction, break speed and item
        // use start, keeps ownership current between ticks.
        if (event.phase == TickEvent.Phase.START) {
            bind(event.player);
        }
    }

    @SubscribeEvent
    public static void equipment(LivingEquipmentChangeEvent event) {
        if (event.getEntity() instanceof Player player) {
            bind(player);
        }
    }

    @SubscribeEvent
    public static void interact(PlayerInteractEvent event) {
        bind(event.getEntity());
    }

    @SubscribeEvent
    public static void speed(PlayerEvent.BreakSpeed event) {
        bind(event.getEntity());
    }

    @SubscribeEvent
    public static void use(LivingEntityUseItemEvent.Start event) {
        if (event.getEntity() instanceof Player player) {
            bind(player);
        }
    }
}
