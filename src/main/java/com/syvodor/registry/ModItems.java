/*
 * Collects the mod's items in one DeferredRegister under the eternal_golden_apple namespace. Each
 * field holds a RegistryObject whose supplier builds the item only when the register fires.
 * ModBlocks also adds its table block item to ITEMS, so this register holds more entries than are
 * declared here.
 */
package com.syvodor.registry;

import com.syvodor.ability.PackedBlockItem;
import com.syvodor.item.EnchantedGoldenAppleItem;
import com.syvodor.item.SyvoDorItem;
import com.syvodor.item.LoreMaterialItem;
import com.syvodor.item.UniversalEnchantableItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "eternal_golden_apple");

    /**
     * Constructor references serve as the suppliers here, so each of these item classes needs a
     * no-argument constructor.
     */
    public static final RegistryObject<Item> PACKED_BLOCK = ITEMS.register("packed_block", PackedBlockItem::new);
    public static final RegistryObject<Item> ENCHANTED_GOLDEN_APPLE = ITEMS.register("enchanted_golden_apple",
            EnchantedGoldenAppleItem::new);
    public static final RegistryObject<Item> ETERNAL_GOLDEN_APPLE = ITEMS.register("eternal_golden_apple",
            SyvoDorItem::new);
    public static final RegistryObject<Item> ENCHANTMENT_SELECTION_PROXY = ITEMS.register("enchantment_selection_proxy",
            UniversalEnchantableItem::new);
    /**
     * Each of the three LoreMaterialItem entries passes its own Item.Properties and two
     * translation keys: a base tooltip key and a key ending in _shift.
     */
    public static final RegistryObject<Item> DRAGON_SOUL_CRYSTAL = ITEMS.register("dragon_soul_crystal",
            () -> new LoreMaterialItem(new Item.Properties().m_41487_(16),
                    "tooltip.eternal_golden_apple.dragon_soul_crystal",
                    "tooltip.eternal_golden_apple.dragon_soul_crystal_shift"));
    public static final RegistryObject<Item> DRAGON_SOUL_FRAGMENT = ITEMS.register("dragon_soul_fragment",
            () -> new LoreMaterialItem(new Item.Properties().m_41487_(64),
                    "tooltip.eternal_golden_apple.dragon_soul_fragment",
                    "tooltip.eternal_golden_apple.dragon_soul_fragment_shift"));
    public static final RegistryObject<Item> TRANSCENDENCE_CRYSTAL = ITEMS.register("transcendence_crystal",
            () -> new LoreMaterialItem(new Item.Properties().m_41487_(64),
                    "tooltip.eternal_golden_apple.transcendence_crystal",
                    "tooltip.eternal_golden_apple.transcendence_crystal_shift"));

    private ModItems() {
    }
}
