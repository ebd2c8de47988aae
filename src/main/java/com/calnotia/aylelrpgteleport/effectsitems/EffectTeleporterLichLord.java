/*
 * Plugs the Lich Lord NPC into the shared teleporter placement flow. It supplies the entity type
 * from ModEntities, the cooldown key "lich_lord" (which also builds
 * npc.teleporter_lich_lord.cooldown_pickup), a default name key, and the class that findEntityAt
 * searches for.
 */
package com.calnotia.aylelrpgteleport.effectsitems;

import com.calnotia.aylelrpgteleport.entity.ModEntities;
import com.calnotia.aylelrpgteleport.entity.TeleporterLichLordEntity;

import net.minecraft.world.entity.EntityType;

public class EffectTeleporterLichLord
        extends EffectTeleporterBase<TeleporterLichLordEntity> {

    /**
     * One shared instance serves every use, since neither this class nor its base holds any
     * fields.
     */
    public static final EffectTeleporterLichLord INSTANCE = new EffectTeleporterLichLord();

    @Override protected EntityType<TeleporterLichLordEntity> getEntityType()     { return ModEntities.TELEPORTER_LICH_LORD.get(); }
    @Override protected String                           getCooldownKey()        { return "lich_lord"; }
    @Override protected String                           getDefaultNameKey()     { return "npc.teleporter_lich_lord.default_name"; }
    @Override protected Class<TeleporterLichLordEntity>  getEntityClass()        { return TeleporterLichLordEntity.class; }
}
