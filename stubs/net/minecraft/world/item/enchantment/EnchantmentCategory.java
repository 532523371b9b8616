// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;

/**
 * Which items an enchantment fits. The stand-in has no sword, tool, fishing rod or trident item
 * classes, so those categories fit no item of its own.
 */
public enum EnchantmentCategory {
    ARMOR(item -> item instanceof ArmorItem),
    ARMOR_FEET(item -> item instanceof ArmorItem armor && armor.m_40402_() == EquipmentSlot.FEET),
    ARMOR_LEGS(item -> item instanceof ArmorItem armor && armor.m_40402_() == EquipmentSlot.LEGS),
    ARMOR_CHEST(item -> item instanceof ArmorItem armor && armor.m_40402_() == EquipmentSlot.CHEST),
    ARMOR_HEAD(item -> item instanceof ArmorItem armor && armor.m_40402_() == EquipmentSlot.HEAD),
    WEAPON(item -> false),
    DIGGER(item -> false),
    FISHING_ROD(item -> false),
    TRIDENT(item -> false),
    BREAKABLE(Item::m_41465_),
    BOW(item -> item instanceof BowItem),
    WEARABLE(item -> item instanceof ArmorItem),
    CROSSBOW(item -> item instanceof CrossbowItem),
    VANISHABLE(item -> item.m_41465_() || item instanceof ArmorItem);

    private final Predicate<Item> fits;

    EnchantmentCategory(Predicate<Item> fits) { this.fits = fits; }
    public boolean m_7454_(Item item) { return fits.test(item); }
}
