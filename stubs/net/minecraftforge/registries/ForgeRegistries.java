// Stand-in for Forge's ForgeRegistries (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class ForgeRegistries {
    /**
     * These registries start empty in this stub, as RegistryManager makes them; Forge's already
     * hold every vanilla entry.
     */
    public static final IForgeRegistry<Block> BLOCKS = RegistryManager.ACTIVE.getRegistry(ResourceKey.createRegistryKey("block"));
    public static final IForgeRegistry<Item> ITEMS = RegistryManager.ACTIVE.getRegistry(ResourceKey.createRegistryKey("item"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES =
            RegistryManager.ACTIVE.getRegistry(ResourceKey.createRegistryKey("entity_type"));
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            RegistryManager.ACTIVE.getRegistry(ResourceKey.createRegistryKey("block_entity_type"));
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = RegistryManager.ACTIVE.getRegistry(ResourceKey.createRegistryKey("menu"));

    public static final class Keys {
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.createRegistryKey("forge:global_loot_modifier_serializers");
    }
}
