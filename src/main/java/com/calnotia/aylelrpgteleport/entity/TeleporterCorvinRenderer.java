/*
 * Draws the teleporter NPC with TeleporterCorvinModel, built from the layer at
 * TeleporterCorvinModel.LAYER_LOCATION, and one fixed texture for every instance. The render
 * override wraps the MobRenderer draw in a pose-stack pair with a 1.0f scale on each axis, so the
 * model is drawn at its mesh size.
 */
package com.calnotia.aylelrpgteleport.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class TeleporterCorvinRenderer
        extends MobRenderer<TeleporterCorvinEntity, TeleporterCorvinModel<TeleporterCorvinEntity>> {

    /**
     * Shared by all instances; m_5478_ returns it whatever the entity.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.m_135820_("aylelrpgteleport:textures/entity/teleporter_corvin.png");

    public TeleporterCorvinRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new TeleporterCorvinModel<>(ctx.m_174023_(TeleporterCorvinModel.LAYER_LOCATION)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(TeleporterCorvinEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(TeleporterCorvinEntity entity,
                       float entityYaw, float partialTicks,
                       PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        // m_85836_ here is paired with m_85849_ after the super call. Any pose change made between
        // them stays within this draw.
        poseStack.m_85836_();
        poseStack.m_85841_(1.0f, 1.0f, 1.0f);
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
