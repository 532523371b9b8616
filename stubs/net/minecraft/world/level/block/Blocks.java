// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;

/** The vanilla blocks the mod and its tests name, under their vanilla ids; the ores are in forge:ores. */
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_280170_()));
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60999_().m_60913_(1.5F, 6.0F)));
    public static final Block f_49990_ = register("water", new Block(Properties.m_284310_().m_280170_().m_60978_(100.0F)));
    public static final Block f_49995_ = ore("gold_ore");
    public static final Block f_49996_ = ore("iron_ore");
    public static final Block f_49997_ = ore("coal_ore");
    public static final Block f_50089_ = ore("diamond_ore");
    public static final Block f_50078_ = register("bookshelf", new Block(Properties.m_284310_().m_60978_(1.5F)));
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.m_284310_().m_60978_(2.5F), () -> BlockEntityType.f_58918_));
    public static final Block f_50325_ = register("trapped_chest", new ChestBlock(Properties.m_284310_().m_60978_(2.5F), () -> BlockEntityType.f_58919_));
    public static final Block f_50094_ = entity("furnace", Properties.m_284310_().m_60999_().m_60978_(3.5F), () -> BlockEntityType.f_58917_);
    public static final Block f_50618_ = entity("barrel", Properties.m_284310_().m_60978_(2.5F), () -> BlockEntityType.f_58942_);
    public static final Block f_50619_ = entity("smoker", Properties.m_284310_().m_60999_().m_60978_(3.5F), () -> BlockEntityType.f_58943_);
    public static final Block f_50620_ = entity("blast_furnace", Properties.m_284310_().m_60999_().m_60978_(3.5F), () -> BlockEntityType.f_58944_);
    public static final Block f_50085_ = entity("spawner", Properties.m_284310_().m_60999_().m_60978_(5.0F), () -> BlockEntityType.f_58925_);
    public static final Block f_50201_ = register("enchanting_table", new EnchantmentTableBlock(Properties.m_284310_().m_60999_().m_60913_(5.0F, 1200.0F)));
    public static final Block f_50135_ = register("soul_sand", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50136_ = register("soul_soil", new Block(Properties.m_284310_().m_60978_(0.5F)));

    static {
        for (Block ore : List.of(f_49995_, f_49996_, f_49997_, f_50089_)) {
            // In the game, forge:ores is filled from data-pack tag files when tags load, not added
            // in code as here.
            BuiltInRegistries.f_256975_.addTag(Tags.Blocks.ORES, BuiltInRegistries.f_256975_.m_7981_(ore));
        }
    }

    private static Block ore(String id) {
        return register(id, new Block(Properties.m_284310_().m_60999_().m_60978_(3.0F)));
    }

    private static Block entity(String id, Properties properties, Supplier<BlockEntityType<?>> type) {
        // Furnace, barrel, smoker, blast furnace and spawner are plain entity blocks here, with no
        // facing or lit property and no right-click behaviour; the game gives each its own block
        // class.
        return register(id, new BaseEntityBlock(properties) {
            @Override
            public BlockEntity m_142194_(BlockPos pos, BlockState state) {
                return type.get().m_155264_(pos, state);
            }
        });
    }

    private static Block register(String id, Block block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", id), block);
    }
}
