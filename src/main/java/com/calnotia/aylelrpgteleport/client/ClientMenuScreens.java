/*
 * Binds each of the mod's two menu types to the screen the client opens for it, during client
 * setup on the mod event bus. enqueueWork defers the binding to the main thread, because setup
 * events can run in parallel. Both bindings must be in place before the server opens either menu;
 * otherwise the client has no screen to show for it.
 */
package com.calnotia.aylelrpgteleport.client;

import com.calnotia.aylelrpgteleport.gui.TeleporterMageDialogScreen;
import com.calnotia.aylelrpgteleport.gui.TeleporterSetupScreen;
import com.calnotia.aylelrpgteleport.menu.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "aylelrpgteleport", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientMenuScreens {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(
                    ModMenus.TELEPORTER_SETUP_MENU.get(),
                    (menu, inventory, title) -> new TeleporterSetupScreen(menu, inventory, title));

            MenuScreens.m_96206_(
                    ModMenus.TELEPORTER_MAGE_DIALOG_MENU.get(),
                    (menu, inventory, title) -> new TeleporterMageDialogScreen(menu, inventory, title));
        });
    }
}
