/*
 * Redirects the getAllEnchantments call inside m_45049_, so the predicate checks the map that
 * BodyEnchantmentHooks.allLevels returns.
 */
package com.syvodor.mixin;

import java.util.Map;

import com.syvodor.ability.BodyEnchantmentHooks;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** The enchantments the loot tables' item checks read pass through the body enchantment hooks. */
@Mixin(targets = "net.minecraft.advancements.critereon.ItemPredicate", remap = false)
public abstract class ItemPredicateMixin {
    @Redirect(method = "m_45049_", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;getAllEnchantments()Ljava/util/Map;", remap = false), remap = false)
    private Map<Enchantment, Integer> eternal$allLevels(ItemStack stack) {
        // Vanilla's map is still fetched and handed to the hook with the stack. With no ordinal
        // given, every such call in m_45049_ is redirected.
        return BodyEnchantmentHooks.allLevels(stack.getAllEnchantments(), stack);
    }
}
