/*
 * Registers the block entity type for the eternal enchanting table under the eternal_golden_apple
 * namespace.
 */
package com.syvodor.registry;

import com.syvodor.blockentity.EternalEnchantingTableBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "eternal_golden_apple");

    /**
     * The supplier calls ModBlocks.ETERNAL_ENCHANTING_TABLE.get(), which only works once that
     * block is registered; Forge fills block entity types after blocks, so the lookup is deferred
     * into this supplier rather than done at class load.
     */
    public static final RegistryObject<BlockEntityType<EternalEnchantingTableBlockEntity>> ETERNAL_ENCHANTING_TABLE =
            BLOCK_ENTITIES.register("eternal_enchanting_table", () -> BlockEntityType.Builder
                    .m_155273_(EternalEnchantingTableBlockEntity::new, ModBlocks.ETERNAL_ENCHANTING_TABLE.get())
                    .m_58966_(null));

    private ModBlockEntities() {
    }
}
