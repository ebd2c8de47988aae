/*
 * Checks that one boot from an empty config folder registers everything the mod adds and writes
 * its three config files. The @BeforeAll method reads the files as the first start left them. The
 * single test then looks up each item, block, block entity, loot modifier codec and menu type by
 * its aylelrpgteleport id. It also builds each NPC type to check its renderer and model layer,
 * creates each menu screen, checks the network channel's version match and sends every message
 * type to a spot with no NPC.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgteleport.blocks.TeleporterBlock;
import com.calnotia.aylelrpgteleport.entity.*;
import com.calnotia.aylelrpgteleport.gui.TeleporterMageDialogScreen;
import com.calnotia.aylelrpgteleport.gui.TeleporterSetupScreen;
import com.calnotia.aylelrpgteleport.items.*;
import com.calnotia.aylelrpgteleport.menu.ModMenus;
import com.calnotia.aylelrpgteleport.network.*;
import com.calnotia.aylelrpgteleport.utility.DropRateChestTP;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadTest extends GameTest {
    /**
     * The three files the first start must write. Comparing FILES.size() with firstStart.size()
     * tells whether all of them were written.
     */
    static final List<String> FILES = List.of("teleporter_config.json", "teleporter_drop_rates.json", "rumors.json");
    /**
     * Only files that exist get an entry, so a missing file shows up as a smaller map rather than
     * a failed read.
     */
    static final Map<String, JsonObject> firstStart = new HashMap<>();

    /** Runs after the boot, which started from no config folder. */
    @BeforeAll
    static void readWhatTheFirstStartWrote() throws Exception {
        // Runs before the test joins any player, so the parsed contents are those of the first
        // start alone.
        for (String f : FILES)
            if (Files.exists(configDir().resolve(f))) firstStart.put(f, JsonParser.parseString(Files.readString(configDir().resolve(f))).getAsJsonObject());
    }

    /**
     * Prefixes the mod namespace, e.g. id("main") gives aylelrpgteleport:main, the name the
     * channel must carry.
     */
    static ResourceLocation id(String path) {
        return new ResourceLocation("aylelrpgteleport:" + path);
    }

    @Test
    void theHostLoadsTheRegistriesChannelScreensRenderersLayersAndTheFirstStartWritesTheConfig() throws Exception {
        assertEquals(FILES.size(), firstStart.size());
        // 24000 is the default placement cooldown, the same value PlaceNpcTest counts down from.
        assertEquals(24000, firstStart.get("teleporter_config.json").get("placement_cooldown_ticks").getAsInt());
        assertTrue(firstStart.get("teleporter_drop_rates.json").has("teleporter_lich_lord"));
        assertTrue(firstStart.get("rumors.json").getAsJsonArray("static_rumors").size() > 0);

        Map<String, Class<?>> items = Map.of("teleporter_mage", TeleporterMageItem.class, "teleporter_high_elf", TeleporterHighElfItem.class,
                "teleporter_lich_lord", TeleporterLichLordItem.class, "teleporter_corvin", TeleporterCorvinItem.class);
        // assertInstanceOf demands the mod's own item class for each id, not just a registered
        // entry.
        items.forEach((path, type) -> assertInstanceOf(type, ForgeRegistries.ITEMS.getValue(id(path))));
        assertInstanceOf(TeleporterBlock.class, ForgeRegistries.BLOCKS.getValue(id("teleporter_block")));
        assertNotNull(ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id("teleporter_block_entity")));
        assertNotNull(RegistryManager.ACTIVE.getRegistry(Registries.f_279569_).getValue(id("calnotia_rpg_teleport")));
        // assertSame requires the registered serializer to be the very DropRateChestTP.CODEC
        // object.
        assertSame(DropRateChestTP.CODEC, RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)
                .getValue(id("drop_rate_chest")));

        // Each NPC type is built (which needs its attributes) and has its renderer and model layer on the client.
        run("join Alice");
        Map<String, Class<?>> renderers = Map.of("teleporter_mage", TeleporterMageRenderer.class, "teleporter_high_elf",
                TeleporterHighElfRenderer.class, "teleporter_lich_lord", TeleporterLichLordRenderer.class, "teleporter_corvin",
                TeleporterCorvinRenderer.class);
        // The entity is created in Alice's level, which is why a player joins first. The renderer
        // the client returns for it must be the mod's class for that type.
        renderers.forEach((path, type) -> assertInstanceOf(type,
                Minecraft.m_91087_().getEntityRenderer(ForgeRegistries.ENTITY_TYPES.getValue(id(path)).m_20615_(player("Alice").m_9236_()))));
        // The model layer locations of all four NPC models must be among the known layers.
        assertTrue(EntityRendererProvider.Context.LAYERS.keySet().containsAll(List.of(TeleporterMageModel.LAYER_LOCATION,
                TeleporterHighElfModel.LAYER_LOCATION, TeleporterLichLordModel.LAYER_LOCATION, TeleporterCorvinModel.LAYER_LOCATION)));

        // The ids must map to the same menu type objects that ModMenus holds.
        assertSame(ModMenus.TELEPORTER_SETUP_MENU.get(), ForgeRegistries.MENU_TYPES.getValue(id("teleporter_setup_menu")));
        assertSame(ModMenus.TELEPORTER_MAGE_DIALOG_MENU.get(), ForgeRegistries.MENU_TYPES.getValue(id("teleporter_mage_dialog_menu")));
        // Screens are built with null for two arguments and an empty title; only the screen class
        // each menu type maps to is checked.
        assertInstanceOf(TeleporterSetupScreen.class, MenuScreens.create(ModMenus.TELEPORTER_SETUP_MENU.get(), null, null, Component.m_237119_()));
        assertInstanceOf(TeleporterMageDialogScreen.class,
                MenuScreens.create(ModMenus.TELEPORTER_MAGE_DIALOG_MENU.get(), null, null, Component.m_237119_()));

        // The channel takes each of the mod's messages (an unregistered one is refused); with no NPC there, none acts.
        assertEquals(id("main"), ModMessages.INSTANCE.name);
        // The channel must accept its own protocol version on both the client and the server side.
        assertTrue(ModMessages.INSTANCE.clientAcceptedVersions.test(ModMessages.INSTANCE.networkProtocolVersion));
        assertTrue(ModMessages.INSTANCE.serverAcceptedVersions.test(ModMessages.INSTANCE.networkProtocolVersion));
        // Nothing stands at 100 64 100, so each message reaches a spot without an NPC.
        BlockPos nowhere = new BlockPos(100, 64, 100);
        // No assertion follows the loop; it passes if every message type goes through the channel
        // without an exception.
        for (Object message : List.of(new SaveTeleporterSetupPacket(nowhere, "X", 0, "minecraft:overworld", 1, null),
                new TeleportPlayerPacket(nowhere, 0), new ClaimPaymentPacket(nowhere), new RequestRumorPacket("npc.teleporter_mage"),
                new SendRumorToClientPacket("k", "r"), new SendNpcMessagePacket("k")))
            ModMessages.INSTANCE.sendToServer(message);
    }
}
