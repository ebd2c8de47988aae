// Stand-in for Minecraft's ArmorMaterial (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.item;

public interface ArmorMaterial {
}
