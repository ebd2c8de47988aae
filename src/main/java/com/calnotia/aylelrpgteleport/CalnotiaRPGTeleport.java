/*
 * Sets up the mod when it loads. The static block adds the chest loot-modifier codec to
 * LOOT_MODIFIERS, and the constructor then attaches every deferred register to the mod event bus
 * and registers network messages. It also hooks four listeners onto that bus. Common setup queues
 * creation of three JSON config files. The client rendering events give each of the four
 * teleporter entity types its renderer and model layer, and the attribute event gives each one its
 * attribute set.
 */
package com.calnotia.aylelrpgteleport;

import com.calnotia.aylelrpgteleport.blockentity.ModBlockEntities;
import com.calnotia.aylelrpgteleport.blocks.ModBlocks;
import com.calnotia.aylelrpgteleport.entity.ModEntities;
import com.calnotia.aylelrpgteleport.entity.TeleporterCorvinEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterCorvinModel;
import com.calnotia.aylelrpgteleport.entity.TeleporterCorvinRenderer;
import com.calnotia.aylelrpgteleport.entity.TeleporterHighElfEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterHighElfModel;
import com.calnotia.aylelrpgteleport.entity.TeleporterHighElfRenderer;
import com.calnotia.aylelrpgteleport.entity.TeleporterLichLordEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterLichLordModel;
import com.calnotia.aylelrpgteleport.entity.TeleporterLichLordRenderer;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageModel;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageRenderer;
import com.calnotia.aylelrpgteleport.gui.OngletsCreatifs;
import com.calnotia.aylelrpgteleport.items.ModItems;
import com.calnotia.aylelrpgteleport.menu.ModMenus;
import com.calnotia.aylelrpgteleport.network.ModMessages;
import com.calnotia.aylelrpgteleport.utility.DropRateChestTP;
import com.calnotia.aylelrpgteleport.utility.JsonConfigManager;
import com.mojang.serialization.Codec;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// ============================================================================
// Classe principale du mod CalnotiaRPG Teleport
// Initialise tous les systèmes : items, blocs, entités, GUI, loot, etc.
// ============================================================================

// Référence unique de l'ID du mod
@Mod(CalnotiaRPGTeleport.MOD_ID)
public class CalnotiaRPGTeleport {

    public static final String MOD_ID = "aylelrpgteleport";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Registre interne pour les LootModifiers
        private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, MOD_ID);
        // Enregistrement du LootModifier pour les coffres
        static {
            // A static initializer runs when the class loads, before the constructor, so this
            // entry is already in LOOT_MODIFIERS when the register is attached to the bus below.
            LOOT_MODIFIERS.register("drop_rate_chest", () -> DropRateChestTP.CODEC);
        }

        public CalnotiaRPGTeleport() {
            // =========================================================================
        // Point d'entrée principal du mod
        // Configure tous les systèmes et enregistre les différents événements
        // =========================================================================
            // Initialisation de l'event bus
            // Context du mod Forge
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Enregistrement des items du mod
        ModItems.register(modEventBus);
        // These calls only attach each register to the bus; the entry suppliers run later, when
        // the registry events fire.
        OngletsCreatifs.register(modEventBus);
        ModBlocks.register(modEventBus);
        // The block entity supplier reads ModBlocks.TELEPORTER_BLOCK, so ModBlocks must be
        // attached to this same bus.
        ModBlockEntities.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        // Unlike the calls around it, this takes no bus argument.
        ModMessages.register();
        LOOT_MODIFIERS.register(modEventBus);
        // The renderer and attribute listeners below call get() on these entries, so the entity
        // types must be attached here for those lookups to resolve.
        ModEntities.ENTITY_TYPES.register(modEventBus);

        // All four listeners go on the mod bus, where setup, rendering-registration and
        // attribute-creation events are posted.
        modEventBus.addListener(this::onCommonSetup);
        modEventBus.addListener(this::onRegisterRenderers);
        modEventBus.addListener(this::onRegisterLayers);
        modEventBus.addListener(this::onEntityAttributeCreation);

        
    }
    /**
     * Initialisation commune
     */
    private void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda to the main thread, because common setup may be dispatched
        // on parallel workers.
        event.enqueueWork(() -> {
            // Création des fichiers de config JSON si besoin
            JsonConfigManager.createDefaultDropRatesFile();
            JsonConfigManager.createDefaultTeleporterConfigFile();
            // The three files are created one after another; each call handles only its own file.
            JsonConfigManager.createDefaultRumorsFile();
        });
    }

    /**
     * Enregistrement des renderers d'entités
     */
    private void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Constructor references are passed as factories, so the client builds each renderer
        // later, when it needs one.
        event.registerEntityRenderer(ModEntities.TELEPORTER_MAGE.get(), TeleporterMageRenderer::new);
        event.registerEntityRenderer(ModEntities.TELEPORTER_HIGH_ELF.get(), TeleporterHighElfRenderer::new);
        event.registerEntityRenderer(ModEntities.TELEPORTER_LICH_LORD.get(), TeleporterLichLordRenderer::new);
        event.registerEntityRenderer(ModEntities.TELEPORTER_CORVIN.get(), TeleporterCorvinRenderer::new);
    }

    /**
     * Enregistrement des layers des modèles
     */
    private void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each model's LAYER_LOCATION is paired with its own createBodyLayer, so a lookup by that
        // key finds the matching geometry.
        event.registerLayerDefinition(TeleporterMageModel.LAYER_LOCATION, TeleporterMageModel::createBodyLayer);
        event.registerLayerDefinition(TeleporterHighElfModel.LAYER_LOCATION, TeleporterHighElfModel::createBodyLayer);
        event.registerLayerDefinition(TeleporterLichLordModel.LAYER_LOCATION, TeleporterLichLordModel::createBodyLayer);
        event.registerLayerDefinition(TeleporterCorvinModel.LAYER_LOCATION, TeleporterCorvinModel::createBodyLayer);
    }

    /**
     * Enregistrement des attributs d'entités
     */
    private void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        // Every type registered in ModEntities needs an entry here, built from its class's
        // createAttributes() result; this handles the four teleporter types.
        event.put(ModEntities.TELEPORTER_MAGE.get(), TeleporterMageEntity.createAttributes().m_22265_());
        event.put(ModEntities.TELEPORTER_HIGH_ELF.get(), TeleporterHighElfEntity.createAttributes().m_22265_());
        event.put(ModEntities.TELEPORTER_LICH_LORD.get(), TeleporterLichLordEntity.createAttributes().m_22265_());
        event.put(ModEntities.TELEPORTER_CORVIN.get(), TeleporterCorvinEntity.createAttributes().m_22265_());
    }
    
}
