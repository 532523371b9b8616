/*
 * Renders the table's display stack as a ground-style item above the block, using the item
 * renderer taken once from the provider context. The pose is pushed before the translate and
 * popped after drawing, so the offset stays local to this one render call.
 */
package com.syvodor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.syvodor.blockentity.EternalEnchantingTableBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;

/** Draws the table's display stack floating over the centre of its top. */
public class EternalEnchantingTableRenderer implements BlockEntityRenderer<EternalEnchantingTableBlockEntity> {
    private final ItemRenderer itemRenderer;

    public EternalEnchantingTableRenderer(BlockEntityRendererProvider.Context context) {
        // Kept for the renderer's lifetime; each render call reuses it.
        this.itemRenderer = context.m_173584_();
    }

    @Override
    public void m_6922_(EternalEnchantingTableBlockEntity table, float partialTick, PoseStack poseStack,
            MultiBufferSource buffers, int light, int overlay) {
        poseStack.m_85836_();
        // Offset 0.5 on x and z centres the item over the block, and 1.25 on y puts it a quarter
        // block above a full block's top face.
        poseStack.m_85837_(0.5D, 1.25D, 0.5D);
        this.itemRenderer.m_269128_(table.getDisplayStack(), ItemDisplayContext.GROUND, light, overlay, poseStack,
                buffers, table.m_58904_(), 0);
        // Pairs the push above; without it the translation would remain on the shared pose stack
        // for whatever renders next.
        poseStack.m_85849_();
    }
}
