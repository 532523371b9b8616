/*
 * Holds a fixed list of vanilla enchantments and answers whether a registry id belongs to one of
 * them. It looks up each listed enchantment's key in the built-in enchantment registry and
 * compares it with the given id. Nothing is cached, so every query repeats the lookups.
 */
package com.syvodor.power;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * The enchantments whose power level the mod's body abilities read from the player; any other id
 * (the binding and vanishing curses, other mods' enchantments) has no body effect.
 */
public final class BodyPowerSupport {
    /**
     * List.of makes this list unmodifiable; changing which enchantments count means editing it
     * here.
     */
    private static final List<Enchantment> IMPLEMENTED = List.of(
            Enchantments.f_44965_, Enchantments.f_44966_, Enchantments.f_44967_, Enchantments.f_44968_,
            Enchantments.f_44969_, Enchantments.f_44970_, Enchantments.f_44971_, Enchantments.f_44972_,
            Enchantments.f_44973_, Enchantments.f_44974_, Enchantments.f_44976_, Enchantments.f_220304_,
            Enchantments.f_44977_, Enchantments.f_44978_, Enchantments.f_44979_, Enchantments.f_44980_,
            Enchantments.f_44981_, Enchantments.f_44982_, Enchantments.f_44983_, Enchantments.f_44984_,
            Enchantments.f_44985_, Enchantments.f_44986_, Enchantments.f_44987_, Enchantments.f_44988_,
            Enchantments.f_44989_, Enchantments.f_44990_, Enchantments.f_44952_, Enchantments.f_44953_,
            Enchantments.f_44954_, Enchantments.f_44955_, Enchantments.f_44956_, Enchantments.f_44957_,
            Enchantments.f_44958_, Enchantments.f_44959_, Enchantments.f_44960_, Enchantments.f_44961_,
            Enchantments.f_44962_);

    /**
     * Private so the class is reached only through its static method.
     */
    private BodyPowerSupport() {
    }

    /**
     * A linear scan returning true on the first match; an id equal to none of the listed keys,
     * such as another mod's enchantment, gives false.
     */
    public static boolean isImplemented(ResourceLocation enchantmentId) {
        for (Enchantment enchantment : IMPLEMENTED) {
            if (BuiltInRegistries.f_256876_.m_7981_(enchantment).equals(enchantmentId)) {
                return true;
            }
        }
        return false;
    }
}
