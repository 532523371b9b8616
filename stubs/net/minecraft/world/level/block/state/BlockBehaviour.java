// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** Right click on the block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Called by Level.setBlock after the state at pos changed; a vanilla container drops its contents here. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) {
            // The game's base method only removes the block entity, and each container block drops
            // its contents in its own override; here any block whose entity is this container
            // class drops them.
            if (level.m_7702_(pos) instanceof BaseContainerBlockEntity container) {
                Containers.m_19002_(level, pos, container);
            }
            level.m_46747_(pos);
        }
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public static class Properties {
        float destroyTime;
        boolean requiresCorrectTool;
        boolean replaceable;

        public static Properties m_284310_() {
            return new Properties();
        }

        /**
         * No-occlusion has no effect in this stub.
         */
        public Properties m_60955_() {
            return this;
        }

        /**
         * Explosion resistance is dropped here; the game keeps it on the properties.
         */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        /** Block sounds; the stand-in plays none. */
        public Properties m_60918_(SoundType soundType) {
            return this;
        }

        /** Light emission; the stand-in has no lighting. */
        public Properties m_60953_(java.util.function.ToIntFunction<BlockState> lightEmission) {
            return this;
        }

        public Properties m_60999_() {
            this.requiresCorrectTool = true;
            return this;
        }

        public Properties m_280170_() {
            this.replaceable = true;
            return this;
        }
    }
}
