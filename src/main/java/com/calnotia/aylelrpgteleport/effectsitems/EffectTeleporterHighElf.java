/*
 * Plugs the High Elf NPC into the shared teleporter placement flow. It supplies the entity type
 * from ModEntities, the cooldown key "high_elf" (which also builds
 * npc.teleporter_high_elf.cooldown_pickup), a default name key, and the class that findEntityAt
 * searches for.
 */
package com.calnotia.aylelrpgteleport.effectsitems;

import com.calnotia.aylelrpgteleport.entity.ModEntities;
import com.calnotia.aylelrpgteleport.entity.TeleporterHighElfEntity;

import net.minecraft.world.entity.EntityType;

public class EffectTeleporterHighElf
        extends EffectTeleporterBase<TeleporterHighElfEntity> {

    /**
     * One shared instance serves every use, since neither this class nor its base holds any
     * fields.
     */
    public static final EffectTeleporterHighElf INSTANCE = new EffectTeleporterHighElf();

    @Override protected EntityType<TeleporterHighElfEntity> getEntityType()      { return ModEntities.TELEPORTER_HIGH_ELF.get(); }
    @Override protected String                           getCooldownKey()        { return "high_elf"; }
    @Override protected String                           getDefaultNameKey()     { return "npc.teleporter_high_elf.default_name"; }
    @Override protected Class<TeleporterHighElfEntity>   getEntityClass()        { return TeleporterHighElfEntity.class; }
}
