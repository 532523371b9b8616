/*
 * Checks and performs the eternalization ritual on a container whose slots 0 to 4 hold materials,
 * slot 5 the core apple and slot 6 an optional breakthrough item, and checks whether a dragon soul
 * fragment can extend an apple's enchantment durations. tryEternalize builds its result through
 * createEternalizedApple, which re-runs canEternalize, before it removes any item, so slots change
 * only when a result exists. The transcendence ritual reuses the soul crystal checks, crystal
 * consumption and apple predicates.
 */
package com.syvodor.ritual;

import com.syvodor.config.EnchantmentDurationConfig;
import com.syvodor.enchantment.EternalEnchantmentData;
import com.syvodor.enchantment.EternalEnchantmentEntry;
import com.syvodor.enchantment.TemporaryEnchantmentData;
import com.syvodor.registry.ModItems;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EternalRitualValidation {
    /**
     * Slot layout: indexes 0..4 are materials, 5 is the core, 6 is the breakthrough, so a full
     * ritual container needs 7 slots.
     */
    public static final int MATERIAL_SLOT_COUNT = 5;
    public static final int CORE_SLOT = 5;
    public static final int BREAKTHROUGH_SLOT = 6;
    public static final int RITUAL_SLOT_COUNT = BREAKTHROUGH_SLOT + 1;

    private EternalRitualValidation() {
    }

    public static boolean canEternalize(Container slots) {
        // Only the core slot has to exist; a six-slot container passes this check and simply has
        // no breakthrough slot.
        if (!hasSlotCount(slots, CORE_SLOT + 1)) {
            return false;
        }
        // An occupied breakthrough slot selects a different ritual
        if (slots.m_6643_() > BREAKTHROUGH_SLOT && !slots.m_8020_(BREAKTHROUGH_SLOT).m_41619_()) {
            return false;
        }
        return isEnchantedGoldenApple(slots.m_8020_(CORE_SLOT)) && hasSoulCrystal(slots);
    }

    /**
     * True when at least one material slot holds a dragon soul crystal and every non-empty
     * material slot holds crystals: crystal plus empty slots gives true, crystal plus any other
     * item gives false, and all empty gives false.
     */
    public static boolean hasSoulCrystal(Container slots) {
        if (!hasSlotCount(slots, MATERIAL_SLOT_COUNT)) {
            return false;
        }
        boolean found = false;
        for (int index = 0; index < MATERIAL_SLOT_COUNT; index++) {
            ItemStack stack = slots.m_8020_(index);
            if (stack.m_41619_()) {
                continue;
            }
            if (!stack.m_150930_(ModItems.DRAGON_SOUL_CRYSTAL.get())) {
                return false;
            }
            found = true;
        }
        return found;
    }

    /**
     * Removes one item from the lowest-index material slot holding a crystal; with no crystal,
     * nothing changes.
     */
    public static void consumeSoulCrystal(Container slots) {
        for (int index = 0; index < MATERIAL_SLOT_COUNT; index++) {
            if (slots.m_8020_(index).m_150930_(ModItems.DRAGON_SOUL_CRYSTAL.get())) {
                slots.m_7407_(index, 1);
                return;
            }
        }
    }

    /**
     * Copies the core apple's whole tag so its other data carries over, then writes back the
     * enchantment entries read from the source apple.
     */
    public static ItemStack createEternalizedApple(Container slots) {
        if (!canEternalize(slots)) {
            return ItemStack.f_41583_;
        }

        ItemStack enchantedApple = slots.m_8020_(CORE_SLOT);
        List<EternalEnchantmentEntry> enchantments = EternalEnchantmentData.readItemEnchantments(enchantedApple);
        ItemStack eternalApple = new ItemStack(ModItems.ETERNAL_GOLDEN_APPLE.get());
        if (enchantedApple.m_41782_()) {
            eternalApple.m_41751_(enchantedApple.m_41783_().m_6426_());
        }
        // Clearing first keeps the enchantment data copied with the tag from being mixed with the
        // freshly written list.
        EternalEnchantmentData.clearItemEnchantments(eternalApple);
        EternalEnchantmentData.writeItemEnchantments(eternalApple, enchantments);
        return eternalApple;
    }

    public static ItemStack tryEternalize(Container slots) {
        ItemStack output = createEternalizedApple(slots);
        if (output.m_41619_()) {
            return ItemStack.f_41583_;
        }

        // Items are removed only after a non-empty result is built: one core apple and one
        // crystal.
        slots.m_7407_(CORE_SLOT, 1);
        consumeSoulCrystal(slots);
        slots.m_6596_();
        return output;
    }

    /**
     * Scans every slot, and a later match replaces an earlier one, so the last apple and the last
     * fragment found are the ones checked.
     */
    public static boolean canEnhanceDuration(Container slots) {
        if (slots == null || !hasSlotCount(slots, 2)) {
            return false;
        }
        ItemStack enchantedApple = ItemStack.f_41583_;
        ItemStack fragment = ItemStack.f_41583_;
        for (int slot = 0; slot < slots.m_6643_(); slot++) {
            ItemStack stack = slots.m_8020_(slot);
            if (isEnchantedGoldenApple(stack)) {
                enchantedApple = stack;
            }
            if (stack.m_150930_(ModItems.DRAGON_SOUL_FRAGMENT.get())) {
                fragment = stack;
            }
        }
        return canEnhanceDuration(enchantedApple, fragment);
    }

    /**
     * The fragment count offered is capped by the remaining allowance: with a cap of 3 and 1
     * already used, a stack of 5 offers min(5, max(0, 2)) = 2; with 4 used it offers 0.
     */
    public static boolean canEnhanceDuration(ItemStack enchantedApple, ItemStack fragment) {
        // At most 3 dragon soul upgrades per apple in total
        return enchantedApple != null
                && isEnchantedGoldenApple(enchantedApple)
                && fragment != null
                && fragment.m_150930_(ModItems.DRAGON_SOUL_FRAGMENT.get())
                && TemporaryEnchantmentData.canUpgrade(
                enchantedApple,
                Math.min(fragment.m_41613_(), Math.max(0,
                        EnchantmentDurationConfig.MAX_DRAGON_SOUL_FRAGMENTS - TemporaryEnchantmentData.getDragonSoulUsed(enchantedApple)))
        );
    }

    private static boolean hasSlotCount(Container slots, int required) {
        return slots != null && slots.m_6643_() >= required;
    }

    public static boolean isEnchantedGoldenApple(ItemStack stack) {
        // Accepts both the mod's enchanted apple and the vanilla enchanted golden apple.
        return stack.m_150930_(ModItems.ENCHANTED_GOLDEN_APPLE.get()) || stack.m_150930_(Items.f_42437_);
    }

    public static boolean isAppleCarrier(ItemStack stack) {
        // Carriers also include the eternal apple, which the transcendence ritual accepts as
        // input.
        return isEnchantedGoldenApple(stack) || stack.m_150930_(ModItems.ETERNAL_GOLDEN_APPLE.get());
    }
}
