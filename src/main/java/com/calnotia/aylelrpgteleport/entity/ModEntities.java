/*
 * Registers four NPC entity types under the aylelrpgteleport namespace through one
 * DeferredRegister, and holds each one in a RegistryObject that other code uses to reach the type.
 * All four builders are set up the same way: a constructor reference with MobCategory.MISC, the
 * same 0.6f and 1.95f passed to m_20699_, 10 passed to m_20702_, and a build id that repeats the
 * registry path with the namespace in front. Each builder sits in a supplier, so no type is built
 * until the register asks for it, and that only happens once ENTITY_TYPES is registered with the
 * mod event bus.
 */
package com.calnotia.aylelrpgteleport.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    /**
     * Because the namespace is given here, each register call below passes only the path; for
     * example, "teleporter_corvin" ends up as aylelrpgteleport:teleporter_corvin.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "aylelrpgteleport");

    public static final RegistryObject<EntityType<TeleporterMageEntity>> TELEPORTER_MAGE =
            ENTITY_TYPES.register("teleporter_mage",
                    () -> EntityType.Builder.<TeleporterMageEntity>m_20704_(TeleporterMageEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(10)
                            .m_20712_("aylelrpgteleport:teleporter_mage"));

    public static final RegistryObject<EntityType<TeleporterHighElfEntity>> TELEPORTER_HIGH_ELF =
            ENTITY_TYPES.register("teleporter_high_elf",
                    () -> EntityType.Builder.<TeleporterHighElfEntity>m_20704_(TeleporterHighElfEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(10)
                            .m_20712_("aylelrpgteleport:teleporter_high_elf"));

    public static final RegistryObject<EntityType<TeleporterLichLordEntity>> TELEPORTER_LICH_LORD =
            ENTITY_TYPES.register("teleporter_lich_lord",
                    () -> EntityType.Builder.<TeleporterLichLordEntity>m_20704_(TeleporterLichLordEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(10)
                            .m_20712_("aylelrpgteleport:teleporter_lich_lord"));

    public static final RegistryObject<EntityType<TeleporterCorvinEntity>> TELEPORTER_CORVIN =
            ENTITY_TYPES.register("teleporter_corvin",
                    () -> EntityType.Builder.<TeleporterCorvinEntity>m_20704_(TeleporterCorvinEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(10)
                            .m_20712_("aylelrpgteleport:teleporter_corvin"));
}
