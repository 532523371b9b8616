/*
 * Food item that stays inert until enchantments are stored on its stack. Without them, using it is
 * refused with a status message. With them, eating adds each stored enchantment to the player
 * permanently through EternalEnchantmentData.addPermanent. Use, finishing, the glint override,
 * grindstone repair and the tooltip all branch on the same stored-enchantment check, so a stack
 * with an empty list is inert in every path. The food definition carries four effects, each with
 * probability 1.0.
 */
package com.syvodor.item;

import com.syvodor.enchantment.EternalEnchantmentData;
import com.syvodor.enchantment.EternalEnchantmentEntry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class SyvoDorItem extends Item {
    private static final Rarity ETERNAL_RARITY = Rarity.create("ETERNAL_GOLDEN", ChatFormatting.GOLD);

    /**
     * Durations are in ticks at 20 per second: 20 * 120 = 2400 (two minutes), 20 * 5 = 100 (five
     * seconds) and 20 * 300 = 6000 (five minutes). The last constructor argument is the amplifier,
     * so the second effect runs at level II. Each effect is given as a supplier, so an instance is
     * built whenever the food applies it.
     */
    private static final FoodProperties FOOD = (new FoodProperties.Builder())
            .m_38760_(4).m_38758_(1.2F).m_38765_()
            .effect(() -> new MobEffectInstance(MobEffects.f_19617_, 20 * 120, 0), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19605_, 20 * 5, 1), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19606_, 20 * 300, 0), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19607_, 20 * 300, 0), 1.0F)
            .m_38767_();

    public SyvoDorItem() {
        super(new Properties().m_41487_(1).m_41489_(FOOD));
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return ETERNAL_RARITY;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.GOLD);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Refuses use for stacks without stored enchantments, so eating never starts. The message
        // is sent only while the level flag is false, and the unchanged stack is handed back in
        // the result holder.
        if (!EternalEnchantmentData.hasItemEnchantments(stack)) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.eternal_golden_apple.inactive"), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        return super.m_7203_(level, player, hand);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        List<EternalEnchantmentEntry> enchantments = EternalEnchantmentData.readItemEnchantments(stack);
        // A second guard behind the use check: an empty list returns the stack untouched and skips
        // the superclass call, so nothing is consumed.
        if (enchantments.isEmpty()) {
            return stack;
        }

        if (!level.f_46443_ && entity instanceof Player player) {
            // addPermanent is called once per entry in list order; how repeated entries for one
            // enchantment combine is decided by EternalEnchantmentData.
            for (EternalEnchantmentEntry entry : enchantments) {
                EternalEnchantmentData.addPermanent(player, entry.enchantment(), entry.level());
            }
        }

        return super.m_5922_(stack, level, entity);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return EternalEnchantmentData.hasItemEnchantments(stack);
    }

    @Override
    public boolean canGrindstoneRepair(ItemStack stack) {
        return EternalEnchantmentData.hasItemEnchantments(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        List<EternalEnchantmentEntry> enchantments = EternalEnchantmentData.readItemEnchantments(stack);
        if (enchantments.isEmpty()) {
            tooltip.add(Component.m_237115_("tooltip.eternal_golden_apple.inactive"));
            tooltip.add(Component.m_237115_("tooltip.eternal_golden_apple.not_edible"));
            return;
        }

        for (EternalEnchantmentEntry entry : enchantments) {
            // Looks each stored id up in the enchantment registry and uses its full name at the
            // stored level; if the lookup finds nothing, the line falls back to the literal id, a
            // space and the level number.
            Component enchantmentName = BuiltInRegistries.f_256876_.m_6612_(entry.enchantment())
                    .map(enchantment -> enchantment.m_44700_(entry.level()))
                    .orElseGet(() -> Component.m_237113_(entry.enchantment() + " " + entry.level()));
            tooltip.add(enchantmentName);
        }
        tooltip.add(Component.m_237115_("tooltip.eternal_golden_apple.activated"));
    }
}
