// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.item.enchantment;

import static net.minecraft.world.item.enchantment.Enchantment.CURSE;
import static net.minecraft.world.item.enchantment.Enchantment.FIXED_50;
import static net.minecraft.world.item.enchantment.Enchantment.SUPER_PLUS_50;
import static net.minecraft.world.item.enchantment.Enchantment.TREASURE;
import static net.minecraft.world.item.enchantment.Enchantment.UNDISCOVERABLE;
import static net.minecraft.world.item.enchantment.Enchantment.Rarity.*;
import static net.minecraft.world.item.enchantment.EnchantmentCategory.*;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.ProtectionEnchantment.Type;

/**
 * The vanilla enchantments in the game's registration order, under minecraft ids, with their
 * vanilla facts: rarity, category, max level, table cost (min base, min step per level, max span;
 * see Enchantment) and treasure/curse flags.
 */
public class Enchantments {
    private static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private static final EquipmentSlot[] HAND = {EquipmentSlot.MAINHAND};
    private static final EquipmentSlot[] ALL = EquipmentSlot.values();
    private static final EquipmentSlot[] HEAD = {EquipmentSlot.HEAD};
    private static final EquipmentSlot[] LEGS = {EquipmentSlot.LEGS};
    private static final EquipmentSlot[] FEET = {EquipmentSlot.FEET};

    public static final Enchantment f_44965_ = register("protection", new ProtectionEnchantment(COMMON, Type.ALL, ARMOR, 1, 11, 11));
    public static final Enchantment f_44966_ = register("fire_protection", new ProtectionEnchantment(UNCOMMON, Type.FIRE, ARMOR, 10, 8, 8));
    public static final Enchantment f_44967_ = register("feather_falling", new ProtectionEnchantment(UNCOMMON, Type.FALL, ARMOR_FEET, 5, 6, 6));
    public static final Enchantment f_44968_ = register("blast_protection", new ProtectionEnchantment(RARE, Type.EXPLOSION, ARMOR, 5, 8, 8));
    public static final Enchantment f_44969_ = register("projectile_protection", new ProtectionEnchantment(UNCOMMON, Type.PROJECTILE, ARMOR, 3, 6, 6));
    public static final Enchantment f_44970_ = plain("respiration", RARE, ARMOR_HEAD, HEAD, 3, 10, 10, 30, 0);
    public static final Enchantment f_44971_ = plain("aqua_affinity", RARE, ARMOR_HEAD, HEAD, 1, 1, 0, 40, 0);
    public static final Enchantment f_44972_ = plain("thorns", VERY_RARE, ARMOR_CHEST, ARMOR_SLOTS, 3, 10, 20, SUPER_PLUS_50, 0);
    public static final Enchantment f_44973_ = plain("depth_strider", RARE, ARMOR_FEET, FEET, 3, 10, 10, 15, 0);
    public static final Enchantment f_44974_ = register("frost_walker", new FrostWalkerEnchantment());
    public static final Enchantment f_44975_ = plain("binding_curse", VERY_RARE, WEARABLE, ARMOR_SLOTS, 1, 25, 0, FIXED_50, TREASURE | CURSE);
    public static final Enchantment f_44976_ = plain("soul_speed", VERY_RARE, ARMOR_FEET, FEET, 3, 10, 10, 15, TREASURE | UNDISCOVERABLE);
    public static final Enchantment f_220304_ = plain("swift_sneak", VERY_RARE, ARMOR_LEGS, LEGS, 3, 25, 25, 50, TREASURE | UNDISCOVERABLE);
    public static final Enchantment f_44977_ = plain("sharpness", COMMON, WEAPON, HAND, 5, 1, 11, 20, 0);
    public static final Enchantment f_44978_ = plain("smite", UNCOMMON, WEAPON, HAND, 5, 5, 8, 20, 0);
    public static final Enchantment f_44979_ = plain("bane_of_arthropods", UNCOMMON, WEAPON, HAND, 5, 5, 8, 20, 0);
    public static final Enchantment f_44980_ = plain("knockback", UNCOMMON, WEAPON, HAND, 2, 5, 20, SUPER_PLUS_50, 0);
    public static final Enchantment f_44981_ = plain("fire_aspect", RARE, WEAPON, HAND, 2, 10, 20, SUPER_PLUS_50, 0);
    public static final Enchantment f_44982_ = plain("looting", RARE, WEAPON, HAND, 3, 15, 9, SUPER_PLUS_50, 0);
    public static final Enchantment f_44983_ = plain("sweeping", RARE, WEAPON, HAND, 3, 5, 9, 15, 0);
    public static final Enchantment f_44984_ = plain("efficiency", COMMON, DIGGER, HAND, 5, 1, 10, SUPER_PLUS_50, 0);
    public static final Enchantment f_44985_ = plain("silk_touch", VERY_RARE, DIGGER, HAND, 1, 15, 0, SUPER_PLUS_50, 0);
    public static final Enchantment f_44986_ = plain("unbreaking", UNCOMMON, BREAKABLE, ALL, 3, 5, 8, SUPER_PLUS_50, 0);
    public static final Enchantment f_44987_ = plain("fortune", RARE, DIGGER, HAND, 3, 15, 9, SUPER_PLUS_50, 0);
    public static final Enchantment f_44988_ = plain("power", COMMON, BOW, HAND, 5, 1, 10, 15, 0);
    public static final Enchantment f_44989_ = plain("punch", RARE, BOW, HAND, 2, 12, 20, 25, 0);
    public static final Enchantment f_44990_ = plain("flame", RARE, BOW, HAND, 1, 20, 0, FIXED_50, 0);
    public static final Enchantment f_44952_ = plain("infinity", VERY_RARE, BOW, HAND, 1, 20, 0, FIXED_50, 0);
    public static final Enchantment f_44953_ = plain("luck_of_the_sea", RARE, FISHING_ROD, HAND, 3, 15, 9, SUPER_PLUS_50, 0);
    public static final Enchantment f_44954_ = plain("lure", RARE, FISHING_ROD, HAND, 3, 15, 9, SUPER_PLUS_50, 0);
    public static final Enchantment f_44955_ = plain("loyalty", UNCOMMON, TRIDENT, HAND, 3, 12, 7, FIXED_50, 0);
    public static final Enchantment f_44956_ = plain("impaling", RARE, TRIDENT, HAND, 5, 1, 8, 20, 0);
    public static final Enchantment f_44957_ = plain("riptide", RARE, TRIDENT, HAND, 3, 17, 7, FIXED_50, 0);
    public static final Enchantment f_44958_ = plain("channeling", VERY_RARE, TRIDENT, HAND, 1, 25, 0, FIXED_50, 0);
    public static final Enchantment f_44959_ = plain("multishot", RARE, CROSSBOW, HAND, 1, 20, 0, FIXED_50, 0);
    public static final Enchantment f_44960_ = plain("quick_charge", UNCOMMON, CROSSBOW, HAND, 3, 12, 20, FIXED_50, 0);
    public static final Enchantment f_44961_ = plain("piercing", COMMON, CROSSBOW, HAND, 4, 1, 10, FIXED_50, 0);
    public static final Enchantment f_44962_ = plain("mending", RARE, BREAKABLE, ALL, 1, 25, 25, 50, TREASURE);
    public static final Enchantment f_44963_ = plain("vanishing_curse", VERY_RARE, VANISHABLE, ALL, 1, 25, 0, FIXED_50, TREASURE | CURSE);

    static {
        exclusive(f_44977_, f_44978_, f_44979_);
        exclusive(f_44973_, f_44974_);
        exclusive(f_44985_, f_44987_);
        exclusive(f_44985_, f_44982_);
        exclusive(f_44985_, f_44953_);
        exclusive(f_44952_, f_44962_);
        exclusive(f_44959_, f_44961_);
        exclusive(f_44957_, f_44955_);
        exclusive(f_44957_, f_44958_);
    }

    /**
     * Registers a base Enchantment, while the game registers its own subclasses for most of these
     * ids (DamageEnchantment for sharpness, smite and bane of arthropods, ThornsEnchantment,
     * MendingEnchantment and others), so what those subclasses add, such as the attack-damage
     * bonus or thorns' returned damage, is absent here.
     */
    private static Enchantment plain(String id, Enchantment.Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots,
            int maxLevel, int minBase, int minStep, int maxSpan, int flags) {
        return register(id, new Enchantment(rarity, category, slots, maxLevel, minBase, minStep, maxSpan, flags));
    }

    private static Enchantment register(String id, Enchantment enchantment) {
        return BuiltInRegistries.f_256876_.register(new ResourceLocation(id), enchantment);
    }

    /** The enchantments of the group do not go together. */
    private static void exclusive(Enchantment... group) {
        for (Enchantment enchantment : group) {
            for (Enchantment other : group) {
                if (other != enchantment) {
                    enchantment.exclusive.add(other);
                }
            }
        }
    }
}
