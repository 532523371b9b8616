/*
 * Runs the transcendence ritual: with a transcendence crystal in the breakthrough slot and soul
 * crystals as materials, each vanilla, non-curse enchantment at its maximum level on the core
 * apple is raised by one. preview computes the output without touching the slots, and take calls
 * preview before removing one core apple, one soul crystal and one transcendence crystal. An
 * eternal apple stays eternal with rewritten entries; an enchanted apple becomes the mod's
 * enchanted apple, either with its levels edited in place or with a rebuilt list and timed data.
 */
package com.syvodor.ritual;

import com.syvodor.config.EnchantmentDurationConfig;
import com.syvodor.enchantment.EternalEnchantmentData;
import com.syvodor.enchantment.EternalEnchantmentEntry;
import com.syvodor.enchantment.TemporaryEnchantmentData;
import com.syvodor.registry.ModItems;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class TranscendenceRitual {
    private TranscendenceRitual() {
    }

    public static boolean isSelected(Container slots) {
        // All seven slots must exist so that reading index 6 is valid.
        return slots != null && slots.m_6643_() >= EternalRitualValidation.RITUAL_SLOT_COUNT
                && slots.m_8020_(EternalRitualValidation.BREAKTHROUGH_SLOT).m_150930_(ModItems.TRANSCENDENCE_CRYSTAL.get());
    }

    public static boolean hasMaterials(Container slots) {
        return isSelected(slots) && EternalRitualValidation.hasSoulCrystal(slots);
    }

    public static ItemStack preview(Container slots) {
        if (!hasMaterials(slots)) {
            return ItemStack.f_41583_;
        }
        // The core item is checked after the materials; anything that is not a carrier gives no
        // output.
        ItemStack input = slots.m_8020_(EternalRitualValidation.CORE_SLOT);
        if (!EternalRitualValidation.isAppleCarrier(input)) {
            return ItemStack.f_41583_;
        }

        // Only vanilla, non-curse enchantments already at their max level go one level beyond it
        Map<ResourceLocation, Integer> upgrades = new LinkedHashMap<>();
        List<EternalEnchantmentEntry> entries = EternalEnchantmentData.readItemEnchantments(input);
        for (EternalEnchantmentEntry entry : entries) {
            ResourceLocation id = entry.enchantment();
            // Ids missing from the enchantment registry give null and are skipped by the check
            // below.
            Enchantment enchantment = BuiltInRegistries.f_256876_.m_6612_(id).orElse(null);
            if (!id.m_135827_().equals("minecraft")
                    || enchantment == null
                    || enchantment.m_6589_()
                    || entry.level() != enchantment.m_6586_()) {
                continue;
            }
            // For example, Sharpness at its maximum of 5 is recorded as 6, while Sharpness 4 is
            // left out.
            upgrades.put(id, entry.level() + 1);
        }
        // With nothing at maximum there is no output, so take removes nothing.
        if (upgrades.isEmpty()) {
            return ItemStack.f_41583_;
        }

        if (input.m_150930_(ModItems.ETERNAL_GOLDEN_APPLE.get())) {
            // The one-item copy keeps all other data; entries that were not upgraded keep their
            // old level.
            ItemStack result = input.m_255036_(1);
            EternalEnchantmentData.clearItemEnchantments(result);
            EternalEnchantmentData.writeItemEnchantments(result, entries.stream()
                    .map(e -> new EternalEnchantmentEntry(e.enchantment(), upgrades.getOrDefault(e.enchantment(), e.level()), "eternal", 0))
                    .toList());
            return result;
        }

        // A vanilla enchanted apple also yields the mod's enchanted apple, carrying over a copy of
        // its tag.
        ItemStack result = new ItemStack(ModItems.ENCHANTED_GOLDEN_APPLE.get());
        if (input.m_41782_()) {
            result.m_41751_(input.m_41783_().m_6426_());
        }
        // When the stored list matches the entries, only "lvl" is rewritten, as a short, leaving
        // the other keys and the existing timed data as they were.
        if (hasCanonicalTemporaryList(input, entries)) {
            ListTag enchantments = result.m_41784_().m_128437_("Enchantments", 10);
            for (int i = 0; i < enchantments.size(); i++) {
                CompoundTag entry = enchantments.m_128728_(i);
                ResourceLocation id = ResourceLocation.m_135820_(entry.m_128461_("id"));
                // Ids that fail to parse come back null and are skipped.
                if (id != null && upgrades.containsKey(id)) {
                    entry.m_128376_("lvl", upgrades.get(id).shortValue());
                }
            }
        } else {
            // Otherwise the list is rebuilt: recorded durations are kept by id, and an enchantment
            // with none gets the configured base duration for its new level, e.g. Protection
            // raised from 4 to 5 gets the base duration of level 5.
            Map<ResourceLocation, Integer> durations = new LinkedHashMap<>();
            TemporaryEnchantmentData.read(input).forEach(entry -> durations.put(entry.enchantment(), entry.durationTicks()));
            EternalEnchantmentData.clearItemEnchantments(result);
            ListTag list = new ListTag();
            List<TemporaryEnchantmentData.Entry> timed = new ArrayList<>();
            for (EternalEnchantmentEntry entry : entries) {
                int newLevel = upgrades.getOrDefault(entry.enchantment(), entry.level());
                CompoundTag tag = new CompoundTag();
                tag.m_128359_("id", entry.enchantment().toString());
                tag.m_128376_("lvl", (short) newLevel);
                list.add(tag);
                int duration = durations.getOrDefault(entry.enchantment(), EnchantmentDurationConfig.getBaseDurationTicks(entry.enchantment(), newLevel));
                timed.add(new TemporaryEnchantmentData.Entry(entry.enchantment(), newLevel, duration));
            }
            result.m_41784_().m_128365_("Enchantments", list);
            // Carries over the input's dragon soul usage so the fragment cap in canEnhanceDuration
            // still counts earlier upgrades.
            TemporaryEnchantmentData.write(result, timed, TemporaryEnchantmentData.getDragonSoulUsed(input));
        }
        return result;
    }

    // True when the stack's "Enchantments" list matches the read entries one to one, in order
    private static boolean hasCanonicalTemporaryList(ItemStack input, List<EternalEnchantmentEntry> entries) {
        if (input.m_41783_() == null) {
            return false;
        }
        ListTag list = input.m_41783_().m_128437_("Enchantments", 10);
        if (list.size() != entries.size()) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            EternalEnchantmentEntry entry = entries.get(i);
            if (!tag.m_128461_("id").equals(entry.enchantment().toString()) || tag.m_128451_("lvl") != entry.level()) {
                return false;
            }
        }
        // An empty list counts as non-canonical, which sends the caller to the rebuild branch.
        return !list.isEmpty();
    }

    public static ItemStack take(Container slots) {
        ItemStack output = preview(slots);
        if (output.m_41619_()) {
            return output;
        }
        // Removal order does not matter here because the output was already fully built by
        // preview.
        slots.m_7407_(EternalRitualValidation.CORE_SLOT, 1);
        EternalRitualValidation.consumeSoulCrystal(slots);
        slots.m_7407_(EternalRitualValidation.BREAKTHROUGH_SLOT, 1);
        slots.m_6596_();
        return output;
    }
}
