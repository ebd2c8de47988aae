package com.calnotia.aylelrpgteleport.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Modèle Lich Lord — humanoïde standard 64×64.
 */
public class TeleporterLichLordModel<T extends TeleporterLichLordEntity> extends HumanoidModel<T> {

    /** The renderer bakes its model from this location, the one bound to createBodyLayer. */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.m_135820_("aylelrpgteleport:teleporter_lich_lord"), "main");

    public TeleporterLichLordModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // The 64 by 64 size must match the texture file.
        return LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0f), 64, 64);
    }
}
