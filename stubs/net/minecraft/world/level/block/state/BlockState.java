// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

/** A block with its property values; states are equal when block and values are. */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
        return id != null && BuiltInRegistries.f_256975_.m_254902_(ResourceKey.m_135785_(Registries.f_256747_, id))
                .filter(holder -> holder.m_203656_(tag)).isPresent();
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!m_61138_(property)) {
            throw new IllegalArgumentException("Cannot set property " + property.m_61708_() + " on " + block);
        }
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    public boolean m_247087_() {
        return block.properties.replaceable;
    }

    /**
     * Any state of the water block counts as holding a fluid here, with no level or source flag,
     * and every other block holds none, so waterlogged blocks read as dry.
     */
    public FluidState m_60819_() {
        return new FluidState(block != Blocks.f_49990_);
    }

    public boolean m_155947_() {
        return block instanceof EntityBlock;
    }

    public float m_60800_(Level level, BlockPos pos) {
        return block.properties.destroyTime;
    }

    public boolean m_60834_() {
        return block.properties.requiresCorrectTool;
    }

    /** canSurvive: every block stands anywhere in the stand-in. */
    public boolean m_60710_(Level level, BlockPos pos) {
        return true;
    }

    /** Forge's enchanting power: a bookshelf gives 1. */
    public float getEnchantPowerBonus(Level level, BlockPos pos) {
        return block == Blocks.f_50078_ ? 1.0F : 0.0F;
    }

    @Override
    public boolean equals(Object other) {
        // States are compared by value because this stub builds a new object on each change; the
        // game keeps one shared instance per value combination.
        return other instanceof BlockState state && state.block == block && state.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }
}
