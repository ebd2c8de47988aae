package com.calnotia.aylelrpgteleport.blockentity;

import com.calnotia.aylelrpgteleport.blocks.ModBlocks;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

// ============================================================================
// Gestionnaire central des entités-blocs pour le système de téléporteurs
// Centralise l'enregistrement des block entities spécifiques au mod
// ============================================================================
public class ModBlockEntities {
    // ===================================================================
    // REGISTRE DES BLOCK ENTITIES
    // ===================================================================
    
    // Registre principal pour l'enregistrement des block entity types
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "aylelrpgteleport");

    // ===================================================================
    // BLOCK ENTITIES ENREGISTRÉS
    // ===================================================================
    
    /**
     * Block entity principal pour tous les téléporteurs
     * Gère le stockage des données spécifiques à chaque téléporteur placé :
     * - UUID unique du téléporteur
     * - Propriétaire et nom personnalisable
     * - Prix et argent stocké
     * - État de liaison avec un autre téléporteur
     * - Timestamp de placement
     */
    public static final RegistryObject<BlockEntityType<TeleporterBlockEntity>> TELEPORTER_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("teleporter_block_entity", () ->
                    BlockEntityType.Builder.m_155273_(TeleporterBlockEntity::new,
                            ModBlocks.TELEPORTER_BLOCK.get()).m_58966_(null));
    
    // ===================================================================
    // MÉTHODE D'ENREGISTREMENT
    // ===================================================================
    
    /**
     * Enregistre tous les block entities du système de téléporteurs
     * Doit être appelé depuis la classe principale du mod lors de l'initialisation
     * 
     * @param eventBus Event bus Forge pour l'enregistrement automatique
     */
    public static void register(IEventBus eventBus) {
        // The TELEPORTER_BLOCK_ENTITY supplier runs only when this registry is filled, and it
        // reads ModBlocks.TELEPORTER_BLOCK, so ModBlocks must be registered on the same bus.
        // TeleporterBlockEntity's constructor reads TELEPORTER_BLOCK_ENTITY.get(), so no instance
        // can exist before this call has taken effect. The namespace literal used here must stay
        // equal to CalnotiaRPGTeleport.MOD_ID.
        BLOCK_ENTITIES.register(eventBus);
    }
}
