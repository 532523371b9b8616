// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.item.enchantment;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * An enchantment with its vanilla facts: rarity, category, slots, levels, table costs
 * (min cost = minBase + minStep * (level - 1); max cost = min cost + maxSpan, or 51 + 10 * level
 * when maxSpan is SUPER_PLUS_50, or 50 when it is FIXED_50), treasure, curse and discoverability.
 */
public class Enchantment {
    static final int SUPER_PLUS_50 = -1;
    static final int FIXED_50 = -2;
    static final int TREASURE = 1;
    static final int CURSE = 2;
    static final int UNDISCOVERABLE = 4;

    private final Rarity rarity;
    public final EnchantmentCategory f_44672_;
    private final EquipmentSlot[] slots;
    private final int maxLevel;
    private final int minBase;
    private final int minStep;
    private final int maxSpan;
    private final int flags;
    /** Enchantments that cannot go together with this one (besides itself). */
    final Set<Enchantment> exclusive = new HashSet<>();

    Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots, int maxLevel,
            int minBase, int minStep, int maxSpan, int flags) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.slots = slots;
        this.maxLevel = maxLevel;
        this.minBase = minBase;
        this.minStep = minStep;
        this.maxSpan = maxSpan;
        this.flags = flags;
    }

    public Rarity m_44699_() { return rarity; }
    public int m_44702_() { return 1; }
    public int m_6586_() { return maxLevel; }
    public int m_6183_(int level) { return minBase + minStep * (level - 1); }

    public int m_6175_(int level) {
        return maxSpan == SUPER_PLUS_50 ? 51 + 10 * level : maxSpan == FIXED_50 ? 50 : m_6183_(level) + maxSpan;
    }

    public boolean m_6591_() { return (flags & TREASURE) != 0; }
    public boolean m_6589_() { return (flags & CURSE) != 0; }
    public boolean m_6592_() { return (flags & UNDISCOVERABLE) == 0; }
    /** Forge. */
    public boolean isAllowedOnBooks() { return true; }
    public int m_7205_(int level, DamageSource source) { return 0; }
    protected boolean m_5975_(Enchantment other) { return this != other && !exclusive.contains(other); }
    public final boolean m_44695_(Enchantment other) { return m_5975_(other) && other.m_5975_(this); }
    /** Forge: asks the stack's item. */
    public boolean canApplyAtEnchantingTable(ItemStack stack) { return stack.canApplyAtEnchantingTable(this); }

    /** The entity's non-empty stacks in this enchantment's slots. */
    public Map<EquipmentSlot, ItemStack> m_44684_(LivingEntity entity) {
        Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : slots) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) {
                items.put(slot, stack);
            }
        }
        return items;
    }

    public String m_44704_() {
        ResourceLocation id = BuiltInRegistries.f_256876_.m_7981_(this);
        return id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    /** "Name Level" in grey (red for curses); the level is left out for single-level enchantments. */
    public Component m_44700_(int level) {
        String text = Component.m_237115_(m_44704_()).getString();
        if (level != 1 || m_6586_() != 1) {
            text += " " + Component.m_237115_("enchantment.level." + level).getString();
        }
        return Component.m_237113_(text).m_130940_(m_6589_() ? ChatFormatting.RED : ChatFormatting.GRAY);
    }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.f_256876_.m_7981_(this)); }

    public enum Rarity {
        COMMON(10),
        UNCOMMON(5),
        RARE(2),
        VERY_RARE(1);

        private final int weight;

        Rarity(int weight) { this.weight = weight; }
        public int m_44716_() { return weight; }
    }
}
