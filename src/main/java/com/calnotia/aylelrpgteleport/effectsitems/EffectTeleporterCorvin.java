/*
 * Plugs the Corvin NPC into the shared teleporter placement flow. It supplies the entity type from
 * ModEntities, the cooldown key "corvin" (which also builds
 * npc.teleporter_corvin.cooldown_pickup), a default name key, and the class that findEntityAt
 * searches for.
 */
package com.calnotia.aylelrpgteleport.effectsitems;

import com.calnotia.aylelrpgteleport.entity.ModEntities;
import com.calnotia.aylelrpgteleport.entity.TeleporterCorvinEntity;

import net.minecraft.world.entity.EntityType;

public class EffectTeleporterCorvin
        extends EffectTeleporterBase<TeleporterCorvinEntity> {

    /**
     * One shared instance serves every use, since neither this class nor its base holds any
     * fields.
     */
    public static final EffectTeleporterCorvin INSTANCE = new EffectTeleporterCorvin();

    @Override protected EntityType<TeleporterCorvinEntity> getEntityType()       { return ModEntities.TELEPORTER_CORVIN.get(); }
    @Override protected String                          getCooldownKey()         { return "corvin"; }
    @Override protected String                          getDefaultNameKey()      { return "npc.teleporter_corvin.default_name"; }
    @Override protected Class<TeleporterCorvinEntity>   getEntityClass()         { return TeleporterCorvinEntity.class; }
}
