// Stand-in for Minecraft's Enemy (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
