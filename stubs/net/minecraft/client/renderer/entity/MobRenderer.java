// Stand-in for Minecraft's MobRenderer (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Mob;

/** Renders a mob with its model and texture; the game's LivingEntityRenderer is folded in here. */
public abstract class MobRenderer<T extends Mob, M extends EntityModel<T>> extends EntityRenderer<T> {
    /** No hurt or white overlay (the game's OverlayTexture.NO_OVERLAY). */
    private static final int NO_OVERLAY = 655360;

    protected M model;

    public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public M getModel() {
        return model;
    }

    /** render: the model goes into the buffer of this entity's texture, in a pose of its own. */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        VertexConsumer buffer = bufferSource.getBuffer(m_5478_(entity));
        model.m_7695_(poseStack, buffer, packedLight, NO_OVERLAY, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
