/*
 * Stores and reads a duration for each enchantment on an item stack's tag, pairing enchantments
 * and durations by list position. read takes the enchantments from readCanonicalEnchantments and
 * gets each duration from the DurationData list at the same index. If there is none, it falls back
 * to the per-id TemporaryEnchantments list, then to the configured base plus the duration bonus.
 * createUpgradedStack is gated by canUpgrade, copies the input tag onto a new item, adds the
 * fragment ticks to every duration and records the fragment count and bonus. write replaces the
 * stored durations from the given entries, and both writers first strip the keys that
 * removeLegacyDurationData names.
 */
package com.syvodor.enchantment;

import com.syvodor.config.EnchantmentDurationConfig;
import com.syvodor.registry.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public final class TemporaryEnchantmentData {

    /**
     * Tag key for a list of compounds, each holding an int "Duration". Element i belongs to
     * element i of the list readCanonicalEnchantments returns, so reordering either list
     * mismatches durations.
     */
    public static final String DURATION_DATA_KEY = "DurationData";

    /**
     * Key of a list of compounds that carry their own enchantment id. It is only read as a
     * fallback when DurationData is missing, and both writers remove it.
     */
    @Deprecated
    public static final String ITEM_DATA_KEY = "TemporaryEnchantments";
    @Deprecated
    public static final String DURATION_KEY = "Duration";
    public static final String ENCHANTMENT_KEY = "enchantment";
    public static final String LEVEL_KEY = "level";
    public static final String SOURCE_KEY = "source";
    public static final String DRAGON_SOUL_USED_KEY = "DragonSoulUsed";
    public static final String DURATION_BONUS_KEY = "DurationBonus";
    @Deprecated
    public static final String DATA_VERSION_KEY = "TemporaryDataVersion";
    public static final int DATA_VERSION = 1;

    private TemporaryEnchantmentData() {
    }

    /**
     * The compact constructor raises level and duration to at least 1, so a stored 0 or negative
     * value becomes 1. A null id throws.
     */
    public record Entry(ResourceLocation enchantment, int level, int durationTicks) {
        public Entry {
            if (enchantment == null) {
                throw new IllegalArgumentException("enchantment");
            }
            if (level < 1) {
                level = 1;
            }
            if (durationTicks < 1) {
                durationTicks = 1;
            }
        }
    }

    public static List<Entry> read(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return List.of();
        }

        List<EnchantmentValue> enchantments = readCanonicalEnchantments(stack);
        if (enchantments.isEmpty()) {
            return List.of();
        }

        List<Integer> durations = readDurationValues(stack);
        // The per-id list is consulted only when DurationData is absent or empty. If DurationData
        // exists but is shorter than the enchantment list, the extra enchantments get base plus
        // bonus instead.
        Map<ResourceLocation, Integer> legacyDurations = durations.isEmpty()
                ? readLegacyDurations(stack)
                : Map.of();

        int durationBonus = getDurationBonusTicks(stack);
        List<Entry> entries = new ArrayList<>(enchantments.size());

        for (int index = 0; index < enchantments.size(); index++) {
            EnchantmentValue enchantment = enchantments.get(index);
            int baseTicks = EnchantmentDurationConfig.getBaseDurationTicks(enchantment.id(), enchantment.level());
            int durationTicks;

            // A stored 0 counts as missing. For example, enchantments [A, B] with DurationData
            // [1200, 0] give A 1200 ticks, and B falls through to base plus bonus.
            if (index < durations.size() && durations.get(index) > 0) {
                durationTicks = durations.get(index);
            } else if (legacyDurations.containsKey(enchantment.id())) {
                durationTicks = legacyDurations.get(enchantment.id());
            } else {
                durationTicks = safeAdd(baseTicks, durationBonus);
            }

            entries.add(new Entry(enchantment.id(), enchantment.level(), durationTicks));
        }

        return Collections.unmodifiableList(entries);
    }

    /**
     * The stored count is clamped to 0..MAX_DRAGON_SOUL_FRAGMENTS, and a missing key reads as 0.
     */
    public static int getDragonSoulUsed(ItemStack stack) {
        if (!hasNumericTag(stack, DRAGON_SOUL_USED_KEY)) {
            return 0;
        }

        return Math.max(0, Math.min(EnchantmentDurationConfig.MAX_DRAGON_SOUL_FRAGMENTS,
                stack.m_41783_().m_128451_(DRAGON_SOUL_USED_KEY)));
    }

    /**
     * With no stored bonus, the bonus is derived as the largest amount by which any stored
     * duration exceeds its configured base. For example, a stored 7200 against a base of 6000
     * gives 1200. Durations at or below their base give 0.
     */
    public static int getDurationBonusTicks(ItemStack stack) {
        if (hasNumericTag(stack, DURATION_BONUS_KEY)) {
            return Math.max(0, stack.m_41783_().m_128451_(DURATION_BONUS_KEY));
        }

        List<EnchantmentValue> enchantments = readCanonicalEnchantments(stack);
        List<Integer> durations = readDurationValues(stack);
        Map<ResourceLocation, Integer> legacyDurations = readLegacyDurations(stack);
        int highestBonus = 0;

        for (int index = 0; index < enchantments.size(); index++) {
            EnchantmentValue enchantment = enchantments.get(index);
            // Unlike read, any index inside DurationData uses that value even when it is 0; such
            // an entry is then skipped rather than looked up in the per-id list.
            int durationTicks = index < durations.size()
                    ? durations.get(index)
                    : legacyDurations.getOrDefault(enchantment.id(), 0);

            if (durationTicks <= 0) {
                continue;
            }

            int baseTicks = EnchantmentDurationConfig.getBaseDurationTicks(enchantment.id(), enchantment.level());
            highestBonus = Math.max(highestBonus, durationTicks - baseTicks);
        }

        return Math.max(0, highestBonus);
    }

    /**
     * True only when the fragment count is in 1..MAX_DRAGON_SOUL_FRAGMENTS, the stack is one of
     * the two listed items, it has at least one enchantment, and the already used count plus the
     * new one stays within the cap. For example, 2 used plus 1 new needs a cap of at least 3.
     */
    public static boolean canUpgrade(ItemStack stack, int fragmentCount) {
        if (stack == null || stack.m_41619_()) {
            return false;
        }

        if (fragmentCount < 1 || fragmentCount > EnchantmentDurationConfig.MAX_DRAGON_SOUL_FRAGMENTS) {
            return false;
        }

        boolean goldenApple = stack.m_150930_(ModItems.ENCHANTED_GOLDEN_APPLE.get()) || stack.m_150930_(Items.f_42437_);
        if (!goldenApple) {
            return false;
        }

        return !readCanonicalEnchantments(stack).isEmpty()
                && getDragonSoulUsed(stack) + fragmentCount <= EnchantmentDurationConfig.MAX_DRAGON_SOUL_FRAGMENTS;
    }

    public static ItemStack createUpgradedStack(ItemStack input, int fragmentCount) {
        if (!canUpgrade(input, fragmentCount)) {
            return ItemStack.f_41583_;
        }

        // Durations are resolved from the input before its tag is copied and cleaned, so values
        // stored only under the per-id key still carry over.
        List<Entry> currentEntries = read(input);
        if (currentEntries.isEmpty()) {
            return ItemStack.f_41583_;
        }

        // The result is always the mod item, even when the input is the other accepted item, and
        // it is a single item.
        ItemStack result = new ItemStack(ModItems.ENCHANTED_GOLDEN_APPLE.get());
        if (input.m_41782_()) {
            result.m_41751_(input.m_41783_().m_6426_());
        }

        result.m_41764_(1);
        // This guarantees the result has enchantments that readCanonicalEnchantments will find in
        // the same order as currentEntries, so the new DurationData indices line up.
        ensureCanonicalEnchantments(result, currentEntries);

        CompoundTag tag = result.m_41784_();
        // The per-id list is removed here, so from now on only the DurationData list written below
        // describes durations.
        removeLegacyDurationData(tag);

        // Every entry gets the same extra time: fragmentCount times DRAGON_SOUL_BONUS_TICKS.
        int extraTicks = fragmentCount * EnchantmentDurationConfig.DRAGON_SOUL_BONUS_TICKS;
        ListTag durationTag = new ListTag();

        for (Entry entry : currentEntries) {
            CompoundTag duration = new CompoundTag();
            // safeAdd keeps each result in 1..Integer.MAX_VALUE.
            duration.m_128405_("Duration", safeAdd(entry.durationTicks(), extraTicks));
            durationTag.add(duration);
        }

        tag.m_128365_(DURATION_DATA_KEY, durationTag);
        // No clamp is needed here because canUpgrade already required this sum to stay within the
        // cap.
        tag.m_128405_(DRAGON_SOUL_USED_KEY, getDragonSoulUsed(input) + fragmentCount);
        // The new bonus is the input's stored or derived bonus plus the extra ticks, so base plus
        // bonus matches the upgraded duration for enchantments that had no stored value.
        tag.m_128405_(DURATION_BONUS_KEY, safeAdd(getDurationBonusTicks(input), extraTicks));

        return result;
    }

    /**
     * Overwrites the duration data from the given entries. It does not touch the enchantments
     * themselves, so the entries must follow the stack's enchantment order.
     */
    public static void write(ItemStack stack, List<Entry> entries, int dragonSoulUsed) {
        if (stack == null || stack.m_41619_()) {
            return;
        }

        CompoundTag tag = stack.m_41784_();
        removeLegacyDurationData(tag);

        // A null or empty list clears all three keys, so a later read falls back to base durations
        // with no bonus.
        if (entries == null || entries.isEmpty()) {
            tag.m_128473_(DURATION_DATA_KEY);
            tag.m_128473_(DRAGON_SOUL_USED_KEY);
            tag.m_128473_(DURATION_BONUS_KEY);
            return;
        }

        ListTag durationTag = new ListTag();
        int highestBonus = 0;

        for (Entry entry : entries) {
            if (entry == null) {
                continue;
            }

            CompoundTag durationData = new CompoundTag();
            durationData.m_128405_("Duration", entry.durationTicks());
            durationTag.add(durationData);

            int baseTicks = EnchantmentDurationConfig.getBaseDurationTicks(entry.enchantment(), entry.level());
            // The bonus is recomputed as the largest excess over base among the written entries. A
            // negative excess is clamped to 0 when stored below.
            highestBonus = Math.max(highestBonus, entry.durationTicks() - baseTicks);
        }

        tag.m_128365_(DURATION_DATA_KEY, durationTag);
        tag.m_128405_(DRAGON_SOUL_USED_KEY,
                Math.max(0, Math.min(EnchantmentDurationConfig.MAX_DRAGON_SOUL_FRAGMENTS, dragonSoulUsed)));
        tag.m_128405_(DURATION_BONUS_KEY, Math.max(0, highestBonus));
    }

    /**
     * Returns the longest duration in whole minutes. Division floors, but each entry counts as at
     * least 1, and the result is 0 when read yields no entries.
     */
    public static int getPrimaryDurationMinutes(ItemStack stack) {
        return read(stack).stream()
                .mapToInt(entry -> Math.max(1, entry.durationTicks() / EnchantmentDurationConfig.TICKS_PER_MINUTE))
                .max()
                .orElse(0);
    }

    // NBT type ids: 8 = string, 9 = list, 10 = compound, 99 = any number
    private static List<EnchantmentValue> readCanonicalEnchantments(ItemStack stack) {
        // Checks the sources in a fixed order and returns the first one that gives a non-empty
        // list: the map from EnchantmentHelper, then the Enchantments, StoredEnchantments,
        // EternalEnchantments and TemporaryEnchantments lists.
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) {
            return List.of();
        }

        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return List.of();
        }

        Map<Enchantment, Integer> vanillaEnchantments = EnchantmentHelper.m_44831_(stack);
        if (!vanillaEnchantments.isEmpty()) {
            List<EnchantmentValue> entries = new ArrayList<>(vanillaEnchantments.size());

            for (Map.Entry<Enchantment, Integer> entry : vanillaEnchantments.entrySet()) {
                // Enchantments the registry returns no id for are skipped, and their levels are
                // raised to at least 1.
                ResourceLocation id = BuiltInRegistries.f_256876_.m_7981_(entry.getKey());
                if (id != null) {
                    entries.add(new EnchantmentValue(id, Math.max(1, entry.getValue())));
                }
            }

            if (!entries.isEmpty()) {
                return entries;
            }
        }

        if (tag.m_128425_("Enchantments", 9)) {
            List<EnchantmentValue> entries = readEnchantmentList(tag.m_128437_("Enchantments", 10));
            if (!entries.isEmpty()) {
                return entries;
            }
        }

        if (tag.m_128425_("StoredEnchantments", 9)) {
            List<EnchantmentValue> entries = readEnchantmentList(tag.m_128437_("StoredEnchantments", 10));
            if (!entries.isEmpty()) {
                return entries;
            }
        }

        if (tag.m_128425_("EternalEnchantments", 9)) {
            List<EnchantmentValue> entries = readEnchantmentList(tag.m_128437_("EternalEnchantments", 10));
            if (!entries.isEmpty()) {
                return entries;
            }
        }

        if (tag.m_128425_("TemporaryEnchantments", 9)) {
            // This is the last source, so its result is returned even when empty.
            return readEnchantmentList(tag.m_128437_("TemporaryEnchantments", 10));
        }

        return List.of();
    }

    /**
     * Elements without a readable id are dropped, so the output can be shorter than the tag list.
     */
    private static List<EnchantmentValue> readEnchantmentList(ListTag list) {
        List<EnchantmentValue> entries = new ArrayList<>();

        for (int index = 0; index < list.size(); index++) {
            CompoundTag entry = list.m_128728_(index);
            ResourceLocation id = readId(entry);
            if (id != null) {
                entries.add(new EnchantmentValue(id, readLevel(entry)));
            }
        }

        return entries;
    }

    private static List<Integer> readDurationValues(ItemStack stack) {
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) {
            return List.of();
        }

        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_(DURATION_DATA_KEY, 9)) {
            return List.of();
        }

        ListTag durations = tag.m_128437_(DURATION_DATA_KEY, 10);
        List<Integer> values = new ArrayList<>(durations.size());

        for (int index = 0; index < durations.size(); index++) {
            CompoundTag duration = durations.m_128728_(index);
            // Every element adds exactly one value, using "Duration", then "duration", then 0,
            // with negatives raised to 0. This keeps positions aligned even for unusable elements.
            values.add(Math.max(0, readNumber(duration, "Duration", readNumber(duration, "duration", 0))));
        }

        return values;
    }

    private static Map<ResourceLocation, Integer> readLegacyDurations(ItemStack stack) {
        Map<ResourceLocation, Integer> durations = new LinkedHashMap<>();
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) {
            return durations;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_(ITEM_DATA_KEY, 9)) {
            return durations;
        }

        ListTag list = tag.m_128437_(ITEM_DATA_KEY, 10);
        for (int index = 0; index < list.size(); index++) {
            CompoundTag entry = list.m_128728_(index);
            ResourceLocation id = readId(entry);
            if (id == null) {
                continue;
            }

            // Key precedence is "Duration", then "duration", then "time". When an id appears
            // twice, merge keeps the larger positive duration.
            int durationTicks = readNumber(entry, "Duration", readNumber(entry, "duration", readNumber(entry, "time", 0)));
            if (durationTicks > 0) {
                durations.merge(id, durationTicks, Math::max);
            }
        }

        return durations;
    }

    private static void ensureCanonicalEnchantments(ItemStack stack, List<Entry> entries) {
        CompoundTag tag = stack.m_41784_();
        // Existing enchantments are left untouched; the entry list is written back only when the
        // stack has none, including an empty Enchantments list.
        if (!tag.m_128437_("Enchantments", 10).isEmpty()) {
            return;
        }

        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
        for (Entry entry : entries) {
            // Ids missing from the registry are skipped. Duplicate enchantments keep the highest
            // level.
            BuiltInRegistries.f_256876_.m_6612_(entry.enchantment())
                    .ifPresent(enchantment -> enchantments.merge(enchantment, entry.level(), Math::max));
        }

        if (!enchantments.isEmpty()) {
            EnchantmentHelper.m_44865_(enchantments, stack);
        }
    }

    /**
     * Also removes the top-level "Duration" and "TemporaryDataVersion" keys along with the per-id
     * and eternal lists. DurationData is left in place.
     */
    private static void removeLegacyDurationData(CompoundTag tag) {
        tag.m_128473_(ITEM_DATA_KEY);
        tag.m_128473_("EternalEnchantments");
        tag.m_128473_("Duration");
        tag.m_128473_("TemporaryDataVersion");
    }

    private static ResourceLocation readId(CompoundTag tag) {
        // The keys are tried in this order, and the first string that m_135820_ turns into a
        // non-null id wins.
        String[] keys = {"id", "enchantment", "Enchantment"};

        for (String key : keys) {
            if (tag.m_128425_(key, 8)) {
                ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_(key));
                if (id != null) {
                    return id;
                }
            }
        }

        return null;
    }

    private static int readLevel(CompoundTag tag) {
        // Key precedence is "lvl", "level", then "Level", defaulting to 1, and the result is
        // clamped to 1..255.
        return Math.max(1, Math.min(255, readNumber(tag, "lvl", readNumber(tag, "level", readNumber(tag, "Level", 1)))));
    }

    private static boolean hasNumericTag(ItemStack stack, String key) {
        return stack != null && !stack.m_41619_() && stack.m_41782_() && stack.m_41783_() != null
                && stack.m_41783_().m_128425_(key, 99);
    }

    private static int readNumber(CompoundTag tag, String key, int fallback) {
        return tag.m_128425_(key, 99) ? tag.m_128451_(key) : fallback;
    }

    /**
     * Adds in long arithmetic so an int overflow cannot wrap, then clamps to 1..Integer.MAX_VALUE.
     * For example, Integer.MAX_VALUE + 10 gives Integer.MAX_VALUE, and -5 + 2 gives 1.
     */
    private static int safeAdd(int first, int second) {
        long result = (long) first + second;
        return (int) Math.min(Integer.MAX_VALUE, Math.max(1L, result));
    }

    private record EnchantmentValue(ResourceLocation id, int level) {
    }
}
