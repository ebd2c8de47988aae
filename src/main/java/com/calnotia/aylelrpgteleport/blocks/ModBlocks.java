/*
 * Registers the mod's teleporter block in the "aylelrpgteleport" namespace through a deferred
 * register. The register must be attached to the mod event bus by calling register before
 * TELEPORTER_BLOCK resolves to a block.
 */
package com.calnotia.aylelrpgteleport.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(
            ForgeRegistries.BLOCKS,
            "aylelrpgteleport");

    public static final RegistryObject<Block> TELEPORTER_BLOCK = BLOCKS.register("teleporter_block",
            TeleporterBlock::new);

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
