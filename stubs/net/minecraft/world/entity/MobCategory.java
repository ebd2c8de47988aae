// Stand-in for Minecraft's MobCategory (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
