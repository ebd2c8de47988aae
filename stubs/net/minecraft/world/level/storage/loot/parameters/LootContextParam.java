// Stand-in for Minecraft's LootContextParam (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {
}
