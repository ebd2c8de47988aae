package com.calnotia.aylelrpgteleport.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Modèle Mage — humanoïde standard 64×64.
 */
public class TeleporterMageModel<T extends TeleporterMageEntity> extends HumanoidModel<T> {

    /** The renderer bakes its model from this location, the one bound to createBodyLayer. */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.m_135820_("aylelrpgteleport:teleporter_mage"), "main");

    public TeleporterMageModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // The 64 by 64 size must match the texture file.
        return LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0f), 64, 64);
    }
}
