// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Enchantments on stacks ("Enchantments", or "StoredEnchantments" on enchanted books: compounds
 * of "id" and "lvl") and the enchanting table's cost and selection rules.
 */
public class EnchantmentHelper {
    public static ResourceLocation m_182432_(Enchantment enchantment) { return BuiltInRegistries.f_256876_.m_7981_(enchantment); }
    public static ResourceLocation m_182446_(CompoundTag tag) { return ResourceLocation.m_135820_(tag.m_128461_("id")); }
    public static int m_182438_(CompoundTag tag) { return Math.max(0, Math.min(255, tag.m_128451_("lvl"))); }
    /**
     * Reads only the stack's Enchantments tag, unlike Forge, where this asks the stack's
     * getEnchantmentLevel so that an item can report levels of its own; m_44836_, m_44930_ and the
     * fire-protection lookup inherit this.
     */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) { return getTagEnchantmentLevel(enchantment, stack); }
    public static int m_44930_(LivingEntity entity) { return m_44836_(Enchantments.f_44982_, entity); }

    public static CompoundTag m_182443_(ResourceLocation id, int level) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(id));
        tag.m_128376_("lvl", (short) level);
        return tag;
    }

    /** Known enchantments of the list with their levels, in list order. */
    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        Map<Enchantment, Integer> result = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            ResourceLocation id = m_182446_(tag);
            Enchantment enchantment = id == null ? null : BuiltInRegistries.f_256876_.m_7745_(id);
            if (enchantment != null) {
                result.put(enchantment, m_182438_(tag));
            }
        }
        return result;
    }

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        return m_44882_(!stack.m_150930_(Items.f_42690_) ? stack.m_41785_()
                : stack.m_41783_() == null ? new ListTag() : stack.m_41783_().m_128437_("StoredEnchantments", 10));
    }

    /** Replaces the stack's list (the stored list on an enchanted book); an empty map removes it. */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        enchantments.forEach((enchantment, level) -> {
            if (enchantment != null) {
                list.add(m_182443_(m_182432_(enchantment), level));
            }
        });
        // On an enchanted book this stub overwrites StoredEnchantments with the map and removes it
        // when the map is empty, unlike the game, which adds each entry to the stored list
        // (keeping what is already there) and on an empty map removes only the Enchantments key.
        String key = stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments";
        if (list.isEmpty()) {
            stack.m_41749_(key);
        } else {
            stack.m_41784_().m_128365_(key, list);
        }
    }

    /** Forge: the level written in the stack's "Enchantments" list. */
    public static int getTagEnchantmentLevel(Enchantment enchantment, ItemStack stack) {
        return m_44882_(stack.m_41785_()).getOrDefault(enchantment, 0);
    }

    /** The highest level on the entity's stacks in the enchantment's slots. */
    public static int m_44836_(Enchantment enchantment, LivingEntity entity) {
        int level = 0;
        for (ItemStack stack : enchantment.m_44684_(entity).values()) {
            level = Math.max(level, m_44843_(enchantment, stack));
        }
        return level;
    }

    /** Sum of every enchantment's protection against the source over the stacks. */
    public static int m_44856_(Iterable<ItemStack> stacks, DamageSource source) {
        int protection = 0;
        for (ItemStack stack : stacks) {
            if (!stack.m_41619_()) {
                for (Map.Entry<Enchantment, Integer> entry : m_44882_(stack.m_41785_()).entrySet()) {
                    protection += entry.getKey().m_7205_(entry.getValue(), source);
                }
            }
        }
        return protection;
    }

    /** The table's level cost of an option (0 top, 2 bottom) for the bookshelf count. */
    public static int m_220287_(RandomSource random, int option, int bookshelves, ItemStack stack) {
        if (stack.getEnchantmentValue() <= 0) {
            return 0;
        }
        bookshelves = Math.min(bookshelves, 15);
        int base = random.m_188503_(8) + 1 + (bookshelves >> 1) + random.m_188503_(bookshelves + 1);
        if (option == 0) {
            return Math.max(base / 3, 1);
        }
        return option == 1 ? base * 2 / 3 + 1 : Math.max(base, bookshelves * 2);
    }

    /** Rolls the enchantments a table gives at the cost: one weighted pick, then more while the level allows. */
    public static List<EnchantmentInstance> m_220297_(RandomSource random, ItemStack stack, int level, boolean treasure) {
        List<EnchantmentInstance> result = new ArrayList<>();
        int value = stack.getEnchantmentValue();
        if (value <= 0) {
            return result;
        }
        level += 1 + random.m_188503_(value / 4 + 1) + random.m_188503_(value / 4 + 1);
        float spread = (random.m_188501_() + random.m_188501_() - 1.0F) * 0.15F;
        level = Math.max(1, Math.round(level + level * spread));
        List<EnchantmentInstance> available = m_44817_(level, stack, treasure);
        if (!available.isEmpty()) {
            result.add(pick(random, available));
            while (random.m_188503_(50) <= level) {
                m_44862_(available, result.get(result.size() - 1));
                if (available.isEmpty()) {
                    break;
                }
                result.add(pick(random, available));
                level /= 2;
            }
        }
        return result;
    }

    private static EnchantmentInstance pick(RandomSource random, List<EnchantmentInstance> list) {
        int total = 0;
        for (EnchantmentInstance instance : list) {
            total += instance.f_44947_.m_44699_().m_44716_();
        }
        int roll = random.m_188503_(total);
        for (EnchantmentInstance instance : list) {
            roll -= instance.f_44947_.m_44699_().m_44716_();
            if (roll < 0) {
                return instance;
            }
        }
        return list.get(list.size() - 1);
    }

    public static void m_44862_(List<EnchantmentInstance> list, EnchantmentInstance chosen) {
        list.removeIf(instance -> !chosen.f_44947_.m_44695_(instance.f_44947_));
    }

    /** For each fitting enchantment, its highest level whose cost range holds the level. */
    public static List<EnchantmentInstance> m_44817_(int level, ItemStack stack, boolean treasure) {
        List<EnchantmentInstance> result = new ArrayList<>();
        boolean book = stack.m_150930_(Items.f_42517_);
        for (Enchantment enchantment : BuiltInRegistries.f_256876_) {
            if ((!enchantment.m_6591_() || treasure) && enchantment.m_6592_()
                    && (enchantment.canApplyAtEnchantingTable(stack) || book && enchantment.isAllowedOnBooks())) {
                for (int i = enchantment.m_6586_(); i >= enchantment.m_44702_(); i--) {
                    if (level >= enchantment.m_6183_(i) && level <= enchantment.m_6175_(i)) {
                        result.add(new EnchantmentInstance(enchantment, i));
                        break;
                    }
                }
            }
        }
        return result;
    }
}
