// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of item: stack size, durability, food and rarity from its properties. */
public class Item implements ItemLike {
    /**
     * Fixes its facts from the properties; food items drive use and eating.
     */
    private final int maxStackSize;
    private final int maxDamage;
    private final FoodProperties food;
    private final Rarity rarity;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.food = properties.food;
        this.rarity = properties.rarity;
    }

    @Override
    public Item m_5456_() { return this; }
    public int m_41459_() { return maxStackSize; }
    public int m_41462_() { return maxDamage; }
    public boolean m_41465_() { return maxDamage > 0; }
    public boolean m_41472_() { return food != null; }
    public FoodProperties m_41473_() { return food; }
    public boolean m_5812_(ItemStack stack) { return stack.m_41793_(); }
    public boolean m_8120_(ItemStack stack) { return maxStackSize == 1 && m_41465_(); }
    public int m_6473_() { return 0; }
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) { }
    /**
     * Unlike the game, which gives fast food 16 ticks, every food here takes 32.
     */
    public int m_8105_(ItemStack stack) { return food != null ? 32 : 0; }
    public UseAnim m_6164_(ItemStack stack) { return food != null ? UseAnim.EAT : UseAnim.NONE; }
    public float m_8102_(ItemStack stack, BlockState state) { return 1.0F; }
    public boolean m_8096_(BlockState state) { return false; }

    /** Enchanted stacks step up: common and uncommon become rare, rare becomes epic. */
    public Rarity m_41460_(ItemStack stack) {
        return !stack.m_41793_() || rarity == Rarity.EPIC ? rarity : rarity == Rarity.RARE ? Rarity.EPIC : Rarity.RARE;
    }

    /** "item.<namespace>.<path>" from the registry id. */
    public String m_5524_() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return "item." + (id == null ? "unregistered" : id.m_135827_() + "." + id.m_135815_());
    }

    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5524_()); }

    /** Food starts being eaten (LivingEntity.m_6672_ fires LivingEntityUseItemEvent.Start); other items pass. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (food == null) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // Unlike the game, eating starts even when the player is not hungry, as no hunger check is
        // made.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** Food is eaten: its effects (server side), then one item less unless the eater builds instantly. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Unlike the game, eating adds no hunger or saturation and plays no sound; only effects
        // and the shrink happen.
        if (food != null) {
            if (!level.f_46443_) {
                food.applyEffects(entity, level.f_46441_);
            }
            if (!(entity instanceof Player player) || !player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    /** Forge: the table offers enchantments whose category fits the item. */
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) { return enchantment.f_44672_.m_7454_(this); }
    /** Forge. */
    public boolean canGrindstoneRepair(ItemStack stack) { return false; }
    /** Forge. */
    public boolean isRepairable(ItemStack stack) { return stack.m_41763_(); }
    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.f_257033_.m_7981_(this)); }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        FoodProperties food;
        Rarity rarity = Rarity.COMMON;

        /**
         * Unlike the game, which throws when a damageable item is given a stack size, this sets it
         * unchecked.
         */
        public Properties m_41487_(int maxStackSize) { this.maxStackSize = maxStackSize; return this; }

        /** Durability; a damageable item stacks to one. */
        public Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties m_41489_(FoodProperties food) { this.food = food; return this; }
        public Properties m_41497_(Rarity rarity) { this.rarity = rarity; return this; }
    }
}
