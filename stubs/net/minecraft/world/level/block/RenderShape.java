// Stand-in for Minecraft's RenderShape (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL
}
