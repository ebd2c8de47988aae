/*
 * Draws the teleporter mage on the client with TeleporterMageModel, baked from its LAYER_LOCATION,
 * and a single texture. The 0.5f value goes to the MobRenderer constructor.
 */
package com.calnotia.aylelrpgteleport.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renderer for the Teleporter Mage NPC.
 */
public class TeleporterMageRenderer extends MobRenderer<TeleporterMageEntity, TeleporterMageModel<TeleporterMageEntity>> {

    /**
     * Every mage instance returns this same texture, whatever its rarity or owner.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.m_135820_("aylelrpgteleport:textures/entity/teleporter_mage.png");

    public TeleporterMageRenderer(EntityRendererProvider.Context context) {
        super(context, new TeleporterMageModel<>(context.m_174023_(TeleporterMageModel.LAYER_LOCATION)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(TeleporterMageEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(TeleporterMageEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Passes all arguments unchanged to MobRenderer.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
