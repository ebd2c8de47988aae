// Stand-in for Minecraft's ArmorMaterials (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER, CHAINMAIL, IRON, GOLD, DIAMOND, NETHERITE
}
