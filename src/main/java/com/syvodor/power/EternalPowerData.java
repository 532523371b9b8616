/*
 * Holds one player's temporary and eternal enchantment powers, each keyed by enchantment id, with
 * the rule that an id is never in both maps at once. addTemporary and addEternal enforce level
 * bounds and upgrade-only replacement, and report whether anything changed. getEffectiveLevel
 * prefers the eternal entry, and pruneExpired drops stale temporary ones. deserializeNBT feeds
 * every loaded entry back through the add methods, so saved data obeys the same rules.
 */
package com.syvodor.power;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

public final class EternalPowerData {
    public static final String TEMPORARY_POWERS_KEY = "TemporaryPowers";
    public static final String ETERNAL_POWERS_KEY = "EternalPowers";
    public static final String ENCHANTMENT_ID_KEY = "EnchantmentId";
    public static final String LEVEL_KEY = "Level";
    public static final String EXPIRE_TIME_KEY = "ExpireTime";
    public static final String SOURCE_KEY = "Source";

    /**
     * LinkedHashMap keeps insertion order, so serialized lists and snapshot lists come out in the
     * order powers were first granted.
     */
    private final Map<ResourceLocation, TemporaryPowerEntry> temporaryPowers = new LinkedHashMap<>();
    private final Map<ResourceLocation, EternalPowerEntry> eternalPowers = new LinkedHashMap<>();

    public boolean addTemporary(ResourceLocation enchantmentId, int level, long expireTime, String source) {
        // Rejects null ids, levels outside 1 to 255, and expiry times below 1; 0 is also the value
        // deserializeNBT uses for a missing expiry.
        if (!isValid(enchantmentId, level) || expireTime < 1L) {
            return false;
        }

        // An eternal power already covers this id, so the temporary grant is refused rather than
        // stored underneath it.
        if (eternalPowers.containsKey(enchantmentId)) {
            return false;
        }

        TemporaryPowerEntry old = temporaryPowers.get(enchantmentId);
        // A weaker grant never replaces a stronger one, but an equal level does, which refreshes
        // the expiry; for example, level 2 expiring at 500 becomes level 2 expiring at 900.
        if (old != null && level < old.level()) {
            return false;
        }

        TemporaryPowerEntry next = new TemporaryPowerEntry(enchantmentId, level, expireTime, source);
        // Returning false for an unchanged entry keeps the change flag accurate for callers that
        // resync only on change.
        if (next.equals(old)) {
            return false;
        }

        temporaryPowers.put(enchantmentId, next);
        return true;
    }

    public boolean addEternal(ResourceLocation enchantmentId, int level, String source) {
        if (!isValid(enchantmentId, level)) {
            return false;
        }

        EternalPowerEntry old = eternalPowers.get(enchantmentId);
        // The temporary entry for this id is removed whatever happens next, which keeps the two
        // maps disjoint, and that removal alone counts as a change.
        boolean changed = temporaryPowers.remove(enchantmentId) != null;
        // Eternal levels only rise, and a lower or equal grant keeps the old entry and source; for
        // example, holding 3 and granting 3 returns true only if a temporary entry was just
        // removed.
        if (old != null && level <= old.level()) {
            return changed;
        }

        eternalPowers.put(enchantmentId, new EternalPowerEntry(enchantmentId, level, source));
        return true;
    }

    public boolean pruneExpired(long gameTime) {
        boolean changed = false;
        // Iterator.remove allows deletion during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<ResourceLocation, TemporaryPowerEntry>> iterator = temporaryPowers.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().isExpired(gameTime)) {
                iterator.remove();
                changed = true;
            }
        }
        return changed;
    }

    public int getEffectiveLevel(ResourceLocation enchantmentId, long gameTime) {
        if (enchantmentId == null) {
            return 0;
        }

        // An eternal entry wins outright; a temporary one is consulted only when none exists, and
        // an unpruned expired entry still reads as 0.
        EternalPowerEntry eternal = eternalPowers.get(enchantmentId);
        if (eternal != null) {
            return eternal.level();
        }

        TemporaryPowerEntry temporary = temporaryPowers.get(enchantmentId);
        return temporary != null && !temporary.isExpired(gameTime) ? temporary.level() : 0;
    }

    public List<TemporaryPowerEntry> temporaryPowers() {
        // The values are copied, so callers get a fixed snapshot that neither reflects later
        // changes nor allows edits.
        return Collections.unmodifiableList(new ArrayList<>(temporaryPowers.values()));
    }

    public List<EternalPowerEntry> eternalPowers() {
        return Collections.unmodifiableList(new ArrayList<>(eternalPowers.values()));
    }

    public void clear() {
        temporaryPowers.clear();
        eternalPowers.clear();
    }

    public void copyFrom(EternalPowerData other) {
        // Clearing first makes this store an exact copy of the other; putAll copies map contents
        // by reference and skips the add-method rules.
        clear();
        if (other == null) {
            return;
        }

        temporaryPowers.putAll(other.temporaryPowers);
        eternalPowers.putAll(other.eternalPowers);
    }

    /**
     * Writes two lists of compound tags with ids in string form; eternal entries carry no expiry
     * time.
     */
    public CompoundTag serializeNBT() {
        CompoundTag root = new CompoundTag();

        ListTag temporary = new ListTag();
        for (TemporaryPowerEntry entry : temporaryPowers.values()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_(ENCHANTMENT_ID_KEY, entry.enchantmentId().toString());
            tag.m_128405_(LEVEL_KEY, entry.level());
            tag.m_128356_(EXPIRE_TIME_KEY, entry.expireTime());
            tag.m_128359_(SOURCE_KEY, entry.source());
            temporary.add(tag);
        }
        root.m_128365_(TEMPORARY_POWERS_KEY, temporary);

        ListTag eternal = new ListTag();
        for (EternalPowerEntry entry : eternalPowers.values()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_(ENCHANTMENT_ID_KEY, entry.enchantmentId().toString());
            tag.m_128405_(LEVEL_KEY, entry.level());
            tag.m_128359_(SOURCE_KEY, entry.source());
            eternal.add(tag);
        }
        root.m_128365_(ETERNAL_POWERS_KEY, eternal);

        return root;
    }

    public void deserializeNBT(CompoundTag root) {
        // Starting from an empty store means a null tag or missing lists leave no powers, so a
        // client sync replaces the store rather than merging into it.
        clear();
        if (root == null) {
            return;
        }

        // A list is read only if it is stored with the NBT list type id 9, and only its compound
        // elements (type 10) are taken.
        if (root.m_128425_(TEMPORARY_POWERS_KEY, 9)) {
            ListTag list = root.m_128437_(TEMPORARY_POWERS_KEY, 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag tag = list.m_128728_(i);
                ResourceLocation id = parseId(tag);
                int level = readLevel(tag);
                // Type 99 accepts any numeric tag; a missing expiry becomes 0, which the check
                // below then skips.
                long expireTime = tag.m_128425_(EXPIRE_TIME_KEY, 99) ? tag.m_128454_(EXPIRE_TIME_KEY) : 0L;
                if (id != null && level > 0 && expireTime > 0L) {
                    String source = tag.m_128425_(SOURCE_KEY, 8)
                            ? tag.m_128461_(SOURCE_KEY)
                            : "TEMPORARY_APPLE";
                    // Temporary entries load before eternal ones, so a saved eternal power with
                    // the same id later evicts the loaded temporary entry through addEternal.
                    addTemporary(id, level, expireTime, source);
                }
            }
        }

        if (root.m_128425_(ETERNAL_POWERS_KEY, 9)) {
            ListTag list = root.m_128437_(ETERNAL_POWERS_KEY, 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag tag = list.m_128728_(i);
                ResourceLocation id = parseId(tag);
                int level = readLevel(tag);
                if (id != null && level > 0) {
                    String source = tag.m_128425_(SOURCE_KEY, 8)
                            ? tag.m_128461_(SOURCE_KEY)
                            : EternalPowerEntry.SOURCE_ETERNAL_APPLE;
                    addEternal(id, level, source);
                }
            }
        }
    }

    private static boolean isValid(ResourceLocation id, int level) {
        // This 1 to 255 range matches readLevel's clamp, so a stored level of 300 loads as 255
        // instead of being dropped.
        return id != null && level >= 1 && level <= 255;
    }

    private static ResourceLocation parseId(CompoundTag tag) {
        if (!tag.m_128425_(ENCHANTMENT_ID_KEY, 8)) {
            return null;
        }
        // If the parse yields null, the caller's id check skips the entry.
        return ResourceLocation.m_135820_(tag.m_128461_(ENCHANTMENT_ID_KEY));
    }

    private static int readLevel(CompoundTag tag) {
        if (!tag.m_128425_(LEVEL_KEY, 99)) {
            return 0;
        }
        // Values are clamped to 0 to 255, so negative values become 0 and fail the caller's level
        // > 0 check.
        return Math.max(0, Math.min(255, tag.m_128451_(LEVEL_KEY)));
    }
}
