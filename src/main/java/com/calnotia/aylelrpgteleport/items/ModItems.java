/*
 * Declares the mod's item register under the aylelrpgteleport namespace and the four teleporter
 * items, each created lazily by a supplier rather than at class load. Nothing enters the game
 * registry until register hands the DeferredRegister to the mod event bus. The RegistryObject
 * handles can only be resolved after that registration has run.
 */
package com.calnotia.aylelrpgteleport.items;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "aylelrpgteleport");

    /**
     * Each item is built with fresh Properties passed through m_41487_(1). Its registry id also
     * appears as the suffix of that class's NAME_KEY.
     */
    public static final RegistryObject<Item> TELEPORTER_MAGE = ITEMS.register(
            "teleporter_mage",
            () -> new TeleporterMageItem(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> TELEPORTER_HIGH_ELF = ITEMS.register(
            "teleporter_high_elf",
            () -> new TeleporterHighElfItem(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> TELEPORTER_LICH_LORD = ITEMS.register(
            "teleporter_lich_lord",
            () -> new TeleporterLichLordItem(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> TELEPORTER_CORVIN = ITEMS.register(
            "teleporter_corvin",
            () -> new TeleporterCorvinItem(new Item.Properties().m_41487_(1))
    );

    /**
     * Call once with the mod event bus during mod setup, before registry events fire; otherwise
     * none of the four items exist.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
