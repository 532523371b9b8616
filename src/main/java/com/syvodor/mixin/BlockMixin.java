/*
 * Replaces the drop list that the static m_49874_ returns with whatever MiningAbilities.enrich
 * builds from it, given the block state, position, breaking entity and tool. The level and block
 * entity reach the injection but are not passed on to the hook.
 */
package com.syvodor.mixin;

import java.util.List;

import com.syvodor.ability.MiningAbilities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A block's drops for a breaking entity and tool pass through the fortune power. */
@Mixin(value = Block.class, remap = false)
public abstract class BlockMixin {
    @Inject(method = "m_49874_", at = @At("RETURN"), cancellable = true, remap = false)
    private static void eternal$enrich(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity,
            Entity entity, ItemStack tool, CallbackInfoReturnable<List<ItemStack>> cir) {
        // Vanilla's list goes in first, so enrich works on the drops vanilla already produced, and
        // its return is the final list the caller receives.
        cir.setReturnValue(MiningAbilities.enrich(cir.getReturnValue(), state, pos, entity, tool));
    }
}
