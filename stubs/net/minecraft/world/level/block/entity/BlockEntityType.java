// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.level.block.entity;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    /**
     * The furnace, smoker and blast furnace types make a plain three-slot container that never
     * smelts, unlike the game's furnace block entities.
     */
    public static final BlockEntityType<BaseContainerBlockEntity> f_58917_ = container("furnace", () -> BlockEntityType.f_58917_, 3, Blocks.f_50094_);
    public static final BlockEntityType<BaseContainerBlockEntity> f_58918_ = container("chest", () -> BlockEntityType.f_58918_, 27, Blocks.f_50087_);
    public static final BlockEntityType<BaseContainerBlockEntity> f_58919_ = container("trapped_chest", () -> BlockEntityType.f_58919_, 27, Blocks.f_50325_);
    /**
     * The spawner gets a bare block entity with no spawning logic and no saved data, unlike the
     * game's spawner block entity.
     */
    public static final BlockEntityType<BlockEntity> f_58925_ = register("mob_spawner",
            Builder.<BlockEntity>m_155273_((pos, state) -> new BlockEntity(BlockEntityType.f_58925_, pos, state), Blocks.f_50085_).m_58966_(null));
    public static final BlockEntityType<BaseContainerBlockEntity> f_58942_ = container("barrel", () -> BlockEntityType.f_58942_, 27, Blocks.f_50618_);
    public static final BlockEntityType<BaseContainerBlockEntity> f_58943_ = container("smoker", () -> BlockEntityType.f_58943_, 3, Blocks.f_50619_);
    public static final BlockEntityType<BaseContainerBlockEntity> f_58944_ = container("blast_furnace", () -> BlockEntityType.f_58944_, 3, Blocks.f_50620_);

    private final BlockEntitySupplier<? extends T> factory;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory) {
        this.factory = factory;
    }

    private static BlockEntityType<BaseContainerBlockEntity> container(String id, Supplier<BlockEntityType<BaseContainerBlockEntity>> self, int size, Block block) {
        return register(id, Builder.<BaseContainerBlockEntity>m_155273_((pos, state) -> new BaseContainerBlockEntity(self.get(), pos, state, size), block).m_58966_(null));
    }

    private static <T extends BlockEntity> BlockEntityType<T> register(String id, BlockEntityType<T> type) {
        BuiltInRegistries.f_257049_.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    public T m_155264_(BlockPos pos, BlockState state) {
        return factory.m_155267_(pos, state);
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;

        private Builder(BlockEntitySupplier<? extends T> factory) {
            this.factory = factory;
        }

        /** of: the valid blocks are not checked by the stand-in. */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
            return new Builder<>(factory);
        }

        /** build; the data-fixer type is not used. */
        public BlockEntityType<T> m_58966_(Object dataType) {
            return new BlockEntityType<>(factory);
        }
    }
}
