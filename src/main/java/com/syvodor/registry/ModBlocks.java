/*
 * Declares the eternal enchanting table block in the eternal_golden_apple block register. It pairs
 * the block with a BlockItem placed in ModItems.ITEMS, so both use the same registry name.
 */
package com.syvodor.registry;

import com.syvodor.block.EternalEnchantingTableBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "eternal_golden_apple");

    /**
     * BLOCKS.register only stores this supplier; the EternalEnchantingTableBlock is built when the
     * register fires, so get() is valid only after that.
     */
    public static final RegistryObject<Block> ETERNAL_ENCHANTING_TABLE = BLOCKS.register("eternal_enchanting_table",
            () -> new EternalEnchantingTableBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60955_()
                    .m_60913_(5.0F, 1200.0F)
                    .m_60918_(SoundType.f_56742_)
                    .m_60953_(state -> 7)));

    /**
     * This entry is added to ModItems.ITEMS while this class initializes, so ModBlocks must be
     * loaded before that item register fires. Its supplier calls ETERNAL_ENCHANTING_TABLE.get(),
     * which relies on blocks being registered before items.
     */
    public static final RegistryObject<Item> ETERNAL_ENCHANTING_TABLE_ITEM = ModItems.ITEMS.register(
            "eternal_enchanting_table",
            () -> new BlockItem(ETERNAL_ENCHANTING_TABLE.get(), new Item.Properties()));

    private ModBlocks() {
    }
}
