/*
 * Declares the mod's creative inventory tab through a deferred register tied to the
 * "aylelrpgteleport" namespace. The tab is described once as a supplier: a literal title, an icon
 * made from the mage teleporter item, and a fill callback that adds the four teleporter items.
 * Nothing is built until register hooks the deferred register onto the mod event bus, and the item
 * lookups run only inside the lambdas, when the tab is built or filled.
 */
package com.calnotia.aylelrpgteleport.gui;

import com.calnotia.aylelrpgteleport.items.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class OngletsCreatifs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "aylelrpgteleport");

    public static final RegistryObject<CreativeModeTab> CALNOTIA_RPG_TELEPORT =
            CREATIVE_MODE_TABS.register("calnotia_rpg_teleport", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237113_("Calnotia RPG Teleport"))
                    .m_257737_(() -> new ItemStack(ModItems.TELEPORTER_MAGE.get()))
                    .m_257501_((parameters, output) -> {
                        // Items appear in the tab in the order they are added here.
                        output.m_246326_(ModItems.TELEPORTER_MAGE.get());
                        output.m_246326_(ModItems.TELEPORTER_HIGH_ELF.get());
                        output.m_246326_(ModItems.TELEPORTER_LICH_LORD.get());
                        output.m_246326_(ModItems.TELEPORTER_CORVIN.get());
                    })
                    .m_257652_());

    /**
     * Until this runs, CALNOTIA_RPG_TELEPORT holds no tab.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
