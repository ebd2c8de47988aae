/*
 * Registers the mod's two menu types under the "aylelrpgteleport" namespace through a deferred
 * register. Each factory given to IForgeMenuType.create resolves to the menu constructor that
 * takes a FriendlyByteBuf, so the client rebuilds each menu from network data.
 */
package com.calnotia.aylelrpgteleport.menu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "aylelrpgteleport");

    /**
     * Both menu classes call get() on these objects in their constructors, so a menu can only be
     * built once registration has run.
     */
    public static final RegistryObject<MenuType<TeleporterSetupMenu>> TELEPORTER_SETUP_MENU =
            MENUS.register("teleporter_setup_menu",
                    () -> IForgeMenuType.create(TeleporterSetupMenu::new));

    public static final RegistryObject<MenuType<TeleporterMageDialogMenu>> TELEPORTER_MAGE_DIALOG_MENU =
            MENUS.register("teleporter_mage_dialog_menu",
                    () -> IForgeMenuType.create(TeleporterMageDialogMenu::new));
}
