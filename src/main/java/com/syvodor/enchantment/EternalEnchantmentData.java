/*
 * Keeps enchantment entries as tag lists both on item stacks and in a player's persistent data.
 * Item reads gather several list and single-entry layouts into one map that keeps the highest
 * level per id, returning everything as eternal. Item writes emit a single list under
 * EternalEnchantments. Player methods load the full list through getEntries, change a mutable
 * copy, and store it back through writePlayerEntries, which drops the key when nothing is left.
 */
package com.syvodor.enchantment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class EternalEnchantmentData {

    public static final String PLAYER_DATA_KEY = "EternalEnchantments";
    public static final String ENCHANTMENT_KEY = "enchantment";
    public static final String LEVEL_KEY = "level";
    public static final String SOURCE_KEY = "source";
    public static final String TIME_KEY = "time";
    /**
     * 36000 ticks is 30 minutes at 1200 ticks per minute.
     */
    public static final int DEFAULT_TEMPORARY_DURATION_TICKS = 36000;

    private EternalEnchantmentData() {
    }

    /**
     * Returns an unmodifiable list in first-seen order, with one entry per id. Every entry is
     * eternal with 0 ticks, whatever source the tag data names.
     */
    public static List<EternalEnchantmentEntry> readItemEnchantments(ItemStack stack) {
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) {
            return List.of();
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return List.of();
        }
        // LinkedHashMap keeps first-seen order, while merge with Math::max keeps the highest
        // level. For example, sharpness 2 in Enchantments and sharpness 4 in StoredEnchantments
        // yield one entry at 4.
        Map<ResourceLocation, Integer> levels = new LinkedHashMap<>();
        readListInto(tag, "EternalEnchantments", EternalEnchantmentEntry.SOURCE_ETERNAL, levels);
        readListInto(tag, "Enchantments", EternalEnchantmentEntry.SOURCE_ETERNAL, levels);
        readListInto(tag, "StoredEnchantments", EternalEnchantmentEntry.SOURCE_ETERNAL, levels);
        // TemporaryEnchantments is consulted only when the three lists above produced nothing, and
        // its entries are still reported as eternal.
        if (levels.isEmpty()) {
            readListInto(tag, "TemporaryEnchantments", EternalEnchantmentEntry.SOURCE_ETERNAL, levels);
        }
        if (tag.m_128425_("EternalEnchantment", 10)) {
            addParsed(levels, parseEntry(tag.m_128469_("EternalEnchantment"), EternalEnchantmentEntry.SOURCE_ETERNAL));
        }
        // Here the root tag itself is parsed as a single entry, so its level, lvl, source and time
        // keys are read from the root.
        if (tag.m_128425_(ENCHANTMENT_KEY, 8) || tag.m_128425_("Enchantment", 8)) {
            addParsed(levels, parseEntry(tag, EternalEnchantmentEntry.SOURCE_ETERNAL));
        }
        if (tag.m_128425_("EternalEnchantmentId", 8)) {
            ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("EternalEnchantmentId"));
            if (id != null) {
                // The level defaults to 1 and is clamped to 1..255, so 0 becomes 1 and 300 becomes
                // 255.
                int level = readNumber(tag, "EternalEnchantmentLevel", 1);
                levels.merge(id, Math.max(1, Math.min(255, level)), Math::max);
            }
        }
        if (levels.isEmpty()) {
            return List.of();
        }
        List<EternalEnchantmentEntry> result = new ArrayList<>();
        levels.forEach((id, level) -> result.add(new EternalEnchantmentEntry(id, level, EternalEnchantmentEntry.SOURCE_ETERNAL, 0)));
        return Collections.unmodifiableList(result);
    }

    /**
     * Rebuilds the whole list from entries, forcing each one to eternal with 0 ticks. An empty or
     * all-null iterable strips the key instead of storing an empty list.
     */
    public static void writeItemEnchantments(ItemStack stack, Iterable<EternalEnchantmentEntry> entries) {
        if (stack == null || stack.m_41619_()) {
            return;
        }
        ListTag list = new ListTag();
        for (EternalEnchantmentEntry entry : entries) {
            if (entry == null) {
                continue;
            }
            list.add(toTag(new EternalEnchantmentEntry(entry.enchantment(), entry.level(), EternalEnchantmentEntry.SOURCE_ETERNAL, 0)));
        }
        if (list.isEmpty()) {
            stack.m_41749_(PLAYER_DATA_KEY);
        } else {
            stack.m_41784_().m_128365_(PLAYER_DATA_KEY, list);
        }
    }

    public static boolean hasItemEnchantments(ItemStack stack) {
        return !readItemEnchantments(stack).isEmpty();
    }

    /**
     * Covers every root key that readItemEnchantments and parseEntry read, plus duration-related
     * keys. A later readItemEnchantments therefore finds nothing.
     */
    public static void clearItemEnchantments(ItemStack stack) {
        for (String key : List.of(PLAYER_DATA_KEY, "Enchantments", "StoredEnchantments", "EternalEnchantment",
                ENCHANTMENT_KEY, "Enchantment", LEVEL_KEY, "lvl", SOURCE_KEY, TIME_KEY,
                "EternalEnchantmentId", "EternalEnchantmentLevel", "DurationData", "DragonSoulUsed",
                "DurationBonus", "TemporaryEnchantments", "Duration", "TemporaryDataVersion")) {
            stack.m_41749_(key);
        }
    }

    /**
     * Skips elements without a usable id. The result is unmodifiable, so the mutating methods
     * below wrap it in a new ArrayList first.
     */
    public static List<EternalEnchantmentEntry> getEntries(Player player) {
        if (player == null) {
            return List.of();
        }
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128425_(PLAYER_DATA_KEY, 9)) {
            return List.of();
        }
        ListTag list = persistent.m_128437_(PLAYER_DATA_KEY, 10);
        if (list.isEmpty()) {
            return List.of();
        }
        List<EternalEnchantmentEntry> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            EternalEnchantmentEntry entry = parseEntry(list.m_128728_(i), EternalEnchantmentEntry.SOURCE_ETERNAL);
            if (entry != null) {
                result.add(entry);
            }
        }
        return Collections.unmodifiableList(result);
    }

    public static List<EternalEnchantmentEntry> getPermanentEnchantments(Player player) {
        return filtered(player, EternalEnchantmentEntry.SOURCE_ETERNAL);
    }

    public static List<EternalEnchantmentEntry> getTemporaryEnchantments(Player player) {
        return filtered(player, EternalEnchantmentEntry.SOURCE_TEMPORARY);
    }

    /**
     * Duplicate ids collapse to their highest level, so eternal entries at 1 and 3 give 3.
     */
    public static Map<ResourceLocation, Integer> getPermanentLevels(Player player) {
        Map<ResourceLocation, Integer> result = new LinkedHashMap<>();
        for (EternalEnchantmentEntry entry : getPermanentEnchantments(player)) {
            result.merge(entry.enchantment(), entry.level(), Math::max);
        }
        return Collections.unmodifiableMap(result);
    }

    /**
     * Returns true only when the stored permanent level rises. For example, with permanent 3
     * stored, adding 2 keeps 3 and returns false. With only a temporary entry for the id, adding 1
     * returns true.
     */
    public static boolean addPermanent(Player player, ResourceLocation enchantment, int level) {
        if (player == null || enchantment == null || level < 1) {
            return false;
        }
        List<EternalEnchantmentEntry> entries = new ArrayList<>(getEntries(player));
        int oldLevel = 0;
        for (EternalEnchantmentEntry entry : entries) {
            if (entry.enchantment().equals(enchantment) && entry.isPermanent()) {
                oldLevel = Math.max(oldLevel, entry.level());
            }
        }
        int finalLevel = Math.max(oldLevel, level);
        // Removes every entry for this id, temporary ones included, so the id appears exactly once
        // after the merged entry is appended.
        entries.removeIf(entry -> entry.enchantment().equals(enchantment));
        entries.add(new EternalEnchantmentEntry(
                enchantment,
                finalLevel,
                EternalEnchantmentEntry.SOURCE_ETERNAL,
                0));
        writePlayerEntries(player, entries);
        return finalLevel != oldLevel;
    }

    /**
     * Fails when a permanent entry for the id exists, so a timed grant never covers a permanent
     * one. Otherwise any earlier temporary entry is replaced outright, even if it had more time or
     * a higher level.
     */
    public static boolean addTemporary(Player player, ResourceLocation enchantment, int level, int durationTicks) {
        if (player == null || enchantment == null || level < 1 || durationTicks < 1) {
            return false;
        }
        for (EternalEnchantmentEntry entry : getEntries(player)) {
            if (entry.enchantment().equals(enchantment) && entry.isPermanent()) {
                return false;
            }
        }
        List<EternalEnchantmentEntry> entries = new ArrayList<>(getEntries(player));
        entries.removeIf(entry -> entry.enchantment().equals(enchantment));
        entries.add(new EternalEnchantmentEntry(
                enchantment,
                level,
                EternalEnchantmentEntry.SOURCE_TEMPORARY,
                durationTicks));
        writePlayerEntries(player, entries);
        return true;
    }

    /**
     * Each call takes one tick off every temporary entry and drops the entry once its count
     * reaches 0. An entry with 2 ticks survives one call at 1 and vanishes on the next. The list
     * is rewritten whenever any temporary entry exists.
     */
    public static void tickTemporary(Player player) {
        if (player == null) {
            return;
        }
        List<EternalEnchantmentEntry> entries = new ArrayList<>(getEntries(player));
        boolean changed = false;
        List<EternalEnchantmentEntry> next = new ArrayList<>();
        for (EternalEnchantmentEntry entry : entries) {
            if (!entry.isTemporary()) {
                next.add(entry);
                continue;
            }
            // An entry stored with 0 ticks, such as one parsed without a time key, goes to -1 here
            // and is dropped on this call.
            int remaining = entry.remainingTicks() - 1;
            changed = true;
            if (remaining > 0) {
                next.add(new EternalEnchantmentEntry(
                        entry.enchantment(), entry.level(), entry.source(), remaining));
            }
        }
        if (changed) {
            writePlayerEntries(player, next);
        }
    }

    public static void copy(Player original, Player clone, boolean keep) {
        // The clone's key is cleared first, so with keep false, or no list on the original, the
        // clone ends up with no entries.
        CompoundTag target = clone.getPersistentData();
        target.m_128473_(PLAYER_DATA_KEY);
        if (keep && original.getPersistentData().m_128425_(PLAYER_DATA_KEY, 9)) {
            target.m_128365_(PLAYER_DATA_KEY,
                    original.getPersistentData().m_128437_(PLAYER_DATA_KEY, 10).m_6426_());
        }
    }

    private static List<EternalEnchantmentEntry> filtered(Player player, String source) {
        List<EternalEnchantmentEntry> result = new ArrayList<>();
        for (EternalEnchantmentEntry entry : getEntries(player)) {
            // Exact string match. Entries from getEntries always carry one of the two constants,
            // because parseEntry normalizes the source.
            if (source.equals(entry.source())) {
                result.add(entry);
            }
        }
        return Collections.unmodifiableList(result);
    }

    private static void writePlayerEntries(Player player, Iterable<EternalEnchantmentEntry> entries) {
        ListTag list = new ListTag();
        for (EternalEnchantmentEntry entry : entries) {
            if (entry != null) {
                list.add(toTag(entry));
            }
        }
        CompoundTag persistent = player.getPersistentData();
        if (list.isEmpty()) {
            persistent.m_128473_(PLAYER_DATA_KEY);
        } else {
            persistent.m_128365_(PLAYER_DATA_KEY, list);
        }
    }

    private static CompoundTag toTag(EternalEnchantmentEntry entry) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_(ENCHANTMENT_KEY, entry.enchantment().toString());
        tag.m_128405_(LEVEL_KEY, entry.level());
        tag.m_128359_(SOURCE_KEY, entry.source());
        // Time is written only for temporary entries, matching parseEntry, which reads it back
        // only for them.
        if (entry.isTemporary()) {
            tag.m_128405_(TIME_KEY, entry.remainingTicks());
        }
        return tag;
    }

    private static void readListInto(CompoundTag parent, String key, String defaultSource,
                                     Map<ResourceLocation, Integer> levels) {
        if (!parent.m_128425_(key, 9)) {
            return;
        }
        ListTag list = parent.m_128437_(key, 10);
        for (int i = 0; i < list.size(); i++) {
            addParsed(levels, parseEntry(list.m_128728_(i), defaultSource));
        }
    }

    private static void addParsed(Map<ResourceLocation, Integer> levels, EternalEnchantmentEntry entry) {
        if (entry != null) {
            levels.merge(entry.enchantment(), entry.level(), Math::max);
        }
    }

    /**
     * Takes the id from the first non-blank of enchantment, Enchantment or id, and returns null
     * when none exists or parsing it yields null. Example: {id: minecraft:sharpness, lvl: 7} gives
     * sharpness at 7, eternal, 0 ticks.
     */
    private static EternalEnchantmentEntry parseEntry(CompoundTag tag, String defaultSource) {
        String idString = firstString(tag, ENCHANTMENT_KEY, "Enchantment", "id");
        if (idString.isBlank()) {
            return null;
        }
        ResourceLocation id = ResourceLocation.m_135820_(idString);
        if (id == null) {
            return null;
        }
        // level takes precedence over lvl, with 1 as the last fallback, and the result is clamped
        // to 1..255.
        int level = Math.max(1, Math.min(255, readNumber(tag, LEVEL_KEY, readNumber(tag, "lvl", 1))));
        String source = tag.m_128425_(SOURCE_KEY, 8) ? tag.m_128461_(SOURCE_KEY) : defaultSource;
        // Any source other than temporary, including unknown strings, becomes eternal.
        if (!EternalEnchantmentEntry.SOURCE_TEMPORARY.equals(source)) {
            source = EternalEnchantmentEntry.SOURCE_ETERNAL;
        }
        int time = source.equals(EternalEnchantmentEntry.SOURCE_TEMPORARY)
                ? Math.max(0, readNumber(tag, TIME_KEY, 0)) : 0;
        return new EternalEnchantmentEntry(id, level, source, time);
    }

    /**
     * Blank values are skipped, so a later key can still supply the id. The empty string returned
     * means none was found.
     */
    private static String firstString(CompoundTag tag, String... keys) {
        for (String key : keys) {
            if (tag.m_128425_(key, 8)) {
                String value = tag.m_128461_(key);
                if (!value.isBlank()) {
                    return value;
                }
            }
        }
        return "";
    }

    private static int readNumber(CompoundTag tag, String key, int fallback) {
        // 99 matches any numeric tag type
        return tag.m_128425_(key, 99) ? tag.m_128451_(key) : fallback;
    }
}
