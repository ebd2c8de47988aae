/*
 * Draws the lich lord NPC with a fixed texture and its model, baked from
 * TeleporterLichLordModel.LAYER_LOCATION, using a shadow radius of 0.5.
 */
package com.calnotia.aylelrpgteleport.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class TeleporterLichLordRenderer
        extends MobRenderer<TeleporterLichLordEntity, TeleporterLichLordModel<TeleporterLichLordEntity>> {

    private static final ResourceLocation TEXTURE =
        ResourceLocation.m_135820_("aylelrpgteleport:textures/entity/teleporter_lich_lord.png");

    public TeleporterLichLordRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new TeleporterLichLordModel<>(ctx.m_174023_(TeleporterLichLordModel.LAYER_LOCATION)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(TeleporterLichLordEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(TeleporterLichLordEntity entity, float entityYaw, float partialTicks,
                         PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        // Scaling by 1 on every axis leaves the size unchanged; the push and pop keep any later
        // change to this scale from affecting other rendering.
        poseStack.m_85841_(1.0f, 1.0f, 1.0f);
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
