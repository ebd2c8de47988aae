package com.calnotia.aylelrpgteleport.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Modèle High Elf — humanoïde standard 64×64.
 */
public class TeleporterHighElfModel<T extends TeleporterHighElfEntity> extends HumanoidModel<T> {

    /**
     * The renderer bakes its model from this location, so the same location must be the one bound
     * to createBodyLayer.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.m_135820_("aylelrpgteleport:teleporter_high_elf"), "main");

    public TeleporterHighElfModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // A standard humanoid mesh with no deformation. The 64 by 64 size below must match the
        // texture file.
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0f);
        PartDefinition parts = mesh.m_171576_();
        // La tête du maillage humanoïde est conservée telle quelle
        parts.m_171597_("head");
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_7695_(PoseStack poseStack,
                               VertexConsumer vertexConsumer,
                               int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        // Only delegates to the humanoid model, so all parts render unchanged.
        super.m_7695_(poseStack, vertexConsumer, packedLight, packedOverlay,
                red, green, blue, alpha);
    }
}
