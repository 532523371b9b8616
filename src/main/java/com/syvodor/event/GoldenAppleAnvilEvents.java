/*
 * Drives anvil results and tooltips for golden apples. An enchanted apple with dragon soul
 * fragments yields an upgraded stack from TemporaryEnchantmentData. An Items.f_42436_ or eternal
 * apple with an Items.f_42690_ takes the enchantments read from the right item: as normal
 * enchantments on a new enchanted apple, or as eternal entries on the eternal apple. onItemTooltip
 * flags entries BodyPowerSupport does not implement and inserts a duration line under each
 * temporary enchantment's name.
 */
package com.syvodor.event;

import com.syvodor.config.EnchantmentDurationConfig;
import com.syvodor.enchantment.EternalEnchantmentData;
import com.syvodor.enchantment.EternalEnchantmentEntry;
import com.syvodor.enchantment.TemporaryEnchantmentData;
import com.syvodor.power.BodyPowerSupport;
import com.syvodor.registry.ModItems;
import com.syvodor.ritual.EternalRitualValidation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GoldenAppleAnvilEvents {
    private GoldenAppleAnvilEvents() {}

    /**
     * Delegates unchanged to EternalRitualValidation; onAnvilUpdate does not call it and checks
     * upgrades with TemporaryEnchantmentData.canUpgrade instead.
     */
    public static boolean canEnhanceDuration(ItemStack enchantedApple, ItemStack dragonSoulFragment) {
        return EternalRitualValidation.canEnhanceDuration(enchantedApple, dragonSoulFragment);
    }

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        boolean eternal = left.m_150930_(ModItems.ETERNAL_GOLDEN_APPLE.get());

        // A stack of more than one apple with something on the right is blocked
        if (!left.m_150930_(Items.f_42436_) && !eternal && !isEnchantedGoldenApple(left) || left.m_41613_() == 1 || right.m_41619_()) {
            // An enchanted apple can only reach this branch with a right item when it is a single
            // apple, because larger stacks go to the else branch.
            if (isEnchantedGoldenApple(left) && right.m_150930_(ModItems.DRAGON_SOUL_FRAGMENT.get())) {
                // Fragments are capped by what the apple can still absorb: with 3 uses left and 10
                // fragments on the right, fragmentCount is 3. If used already exceeds the maximum,
                // max(0, …) keeps it at 0 and the method returns with no output.
                int remaining = EnchantmentDurationConfig.MAX_DRAGON_SOUL_FRAGMENTS - TemporaryEnchantmentData.getDragonSoulUsed(left);
                int fragmentCount = Math.min(right.m_41613_(), Math.max(0, remaining));
                if (fragmentCount < 1) {
                    return;
                }
                if (!TemporaryEnchantmentData.canUpgrade(left, fragmentCount)) {
                    return;
                }
                // Returning without an output leaves the anvil empty, both when canUpgrade refuses
                // and when the upgraded stack reports m_41619_() true.
                ItemStack result = TemporaryEnchantmentData.createUpgradedStack(left, fragmentCount);
                if (result.m_41619_()) {
                    return;
                }
                String requestedName = event.getName();
                if (requestedName != null && !requestedName.isBlank()) {
                    result.m_41714_(Component.m_237113_(requestedName));
                }
                event.setOutput(result);
                // The level cost equals the fragment count, and setMaterialCost consumes exactly
                // that many, so surplus fragments stay in the right slot.
                event.setCost(Math.max(1, fragmentCount));
                event.setMaterialCost(fragmentCount);
                return;
            }
            // Any other pairing, including an enchanted apple with a non-fragment item, returns
            // without output or cancellation and falls back to the anvil's default behaviour.
            if (!left.m_150930_(Items.f_42436_) && !eternal || !right.m_150930_(Items.f_42690_)) {
                return;
            }
            // An eternal apple that already holds eternal entries cannot be enchanted again;
            // cancelling also blocks the default result.
            if (eternal && EternalEnchantmentData.hasItemEnchantments(left)) {
                event.setCanceled(true);
                return;
            }
            // The LinkedHashMap copy keeps the read order, which becomes the order of the written
            // eternal entries; an empty map means no output.
            Map<Enchantment, Integer> stored = new LinkedHashMap<>(EnchantmentHelper.m_44831_(right));
            if (stored.isEmpty()) {
                return;
            }
            // The eternal apple is copied so it keeps its own data, while a plain apple is
            // replaced by a fresh enchanted apple stack that then takes over the left stack's tag.
            ItemStack result = eternal ? left.m_41777_() : new ItemStack(ModItems.ENCHANTED_GOLDEN_APPLE.get());
            if (left.m_41782_()) {
                result.m_41751_(left.m_41783_().m_6426_());
            }
            if (eternal) {
                EternalEnchantmentData.clearItemEnchantments(result);
                EternalEnchantmentData.writeItemEnchantments(result, stored.entrySet().stream()
                    .map(entry -> new EternalEnchantmentEntry(BuiltInRegistries.f_256876_.m_7981_(entry.getKey()), entry.getValue(),
                        "eternal", 0))
                    .toList());
            } else {
                EnchantmentHelper.m_44865_(stored, result);
            }
            String requestedName = event.getName();
            if (requestedName != null && !requestedName.isBlank()) {
                result.m_41714_(Component.m_237113_(requestedName));
            }
            event.setOutput(result);
            // One level per enchantment with a floor of 1, so three enchantments cost 3; only one
            // right-slot item is consumed.
            event.setCost(Math.max(1, stored.size()));
            event.setMaterialCost(1);
        } else {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_150930_(ModItems.ENCHANTED_GOLDEN_APPLE.get()) || stack.m_150930_(ModItems.ETERNAL_GOLDEN_APPLE.get())) {
            // Applies to both apple kinds. Names each unimplemented entry through
            // BuiltInRegistries.f_256876_, falling back to the enchantment's toString when the
            // lookup is empty.
            for (EternalEnchantmentEntry entry : EternalEnchantmentData.readItemEnchantments(stack)) {
                if (!BodyPowerSupport.isImplemented(entry.enchantment())) {
                    Component name = BuiltInRegistries.f_256876_.m_6612_(entry.enchantment())
                        .map(enchantment -> enchantment.m_44700_(entry.level()))
                        .orElseGet(() -> Component.m_237113_(entry.enchantment().toString()));
                    event.getToolTip().add(Component.m_237110_("tooltip.eternal_golden_apple.unimplemented", name)
                        .m_130940_(ChatFormatting.YELLOW));
                }
            }
        }
        if (!stack.m_150930_(ModItems.ENCHANTED_GOLDEN_APPLE.get())) {
            return;
        }
        // Duration lines apply to the enchanted apple only. With no temporary entries nothing more
        // is added, not even the dragon soul line.
        List<TemporaryEnchantmentData.Entry> entries = TemporaryEnchantmentData.read(stack);
        if (entries.isEmpty()) {
            return;
        }
        List<Component> tooltip = event.getToolTip();
        int searchStart = 0;
        for (TemporaryEnchantmentData.Entry entry : entries) {
            Component enchantmentName = BuiltInRegistries.f_256876_.m_6612_(entry.enchantment())
                .map(enchantment -> enchantment.m_44700_(entry.level()))
                .orElseGet(() -> Component.m_237113_(entry.enchantment() + " " + entry.level()));
            // Ticks round up to whole minutes with a floor of 1: one tick over a minute shows 2,
            // and 0 ticks shows 1.
            int minutes = Math.max(1, (entry.durationTicks() + EnchantmentDurationConfig.TICKS_PER_MINUTE - 1)
                / EnchantmentDurationConfig.TICKS_PER_MINUTE);
            Component duration = Component.m_237110_("tooltip.eternal_golden_apple.duration", minutes)
                .m_130940_(ChatFormatting.GRAY);
            // searchStart moves past the inserted line, so each later entry matches below the
            // previous one and pairs stay in order even when two names render alike. An unmatched
            // entry gets its duration appended at the end.
            int match = findTooltipLine(tooltip, enchantmentName, searchStart);
            if (match >= 0) {
                tooltip.add(match + 1, duration);
                searchStart = match + 2;
            } else {
                tooltip.add(duration);
            }
        }
        int used = TemporaryEnchantmentData.getDragonSoulUsed(stack);
        if (used > 0) {
            tooltip.add(Component.m_237110_("tooltip.eternal_golden_apple.dragon_soul_upgrade", used,
                    EnchantmentDurationConfig.MAX_DRAGON_SOUL_FRAGMENTS)
                .m_130940_(ChatFormatting.DARK_PURPLE));
        }
    }

    /**
     * Linear scan from start, with a negative start treated as 0. A line matches by component
     * equality or by identical rendered text, so styling differences don't prevent a match; -1
     * means no match.
     */
    private static int findTooltipLine(List<Component> tooltip, Component target, int start) {
        for (int index = Math.max(0, start); index < tooltip.size(); index++) {
            Component line = tooltip.get(index);
            if (line.equals(target) || line.getString().equals(target.getString())) {
                return index;
            }
        }
        return -1;
    }

    private static boolean isEnchantedGoldenApple(ItemStack stack) {
        return stack.m_150930_(ModItems.ENCHANTED_GOLDEN_APPLE.get()) || stack.m_150930_(Items.f_42437_);
    }
}
