/*
 * Draws the high elf entity on the client with its baked model layer and one fixed texture,
 * stretching it slightly upward. The model comes from the layer registered under
 * TeleporterHighElfModel.LAYER_LOCATION.
 */
package com.calnotia.aylelrpgteleport.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class TeleporterHighElfRenderer
        extends MobRenderer<TeleporterHighElfEntity, TeleporterHighElfModel<TeleporterHighElfEntity>> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.m_135820_("aylelrpgteleport:textures/entity/teleporter_high_elf.png");

    public TeleporterHighElfRenderer(EntityRendererProvider.Context ctx) {
        // The 0.5f argument is the shadow radius passed to MobRenderer.
        super(ctx, new TeleporterHighElfModel<>(ctx.m_174023_(TeleporterHighElfModel.LAYER_LOCATION)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(TeleporterHighElfEntity entity) {
        return TEXTURE;
    }

    /**
     * The scale is applied between push and pop, so the 1.08 stretch affects only this entity's
     * draw: each unit of model height is drawn 8% taller.
     */
    @Override
    public void m_7392_(TeleporterHighElfEntity entity, float entityYaw, float partialTicks,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();                  // pousser la matrice
        poseStack.m_85841_(1.0f, 1.08f, 1.0f); // étirer en Y
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();                  // dépiler la matrice
    }
}
