/*
 * Plugs the Mage NPC into the shared teleporter placement flow. It supplies the entity type from
 * ModEntities, a default name key, and the class that findEntityAt searches for.
 */
package com.calnotia.aylelrpgteleport.effectsitems;

import com.calnotia.aylelrpgteleport.entity.ModEntities;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;

import net.minecraft.world.entity.EntityType;

public class EffectTeleporterMage
        extends EffectTeleporterBase<TeleporterMageEntity> {

    public static final EffectTeleporterMage INSTANCE = new EffectTeleporterMage();

    @Override protected EntityType<TeleporterMageEntity> getEntityType()         { return ModEntities.TELEPORTER_MAGE.get(); }
    /**
     * TeleporterBlock writes this same "mage" key when it is broken, so breaking that block and
     * placing this NPC share one cooldown timer.
     */
    @Override protected String                           getCooldownKey()        { return "mage"; }
    @Override protected String                           getDefaultNameKey()     { return "npc.teleporter_mage.default_name"; }
    @Override protected Class<TeleporterMageEntity>      getEntityClass()        { return TeleporterMageEntity.class; }
}
