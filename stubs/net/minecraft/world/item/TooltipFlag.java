// Stand-in for Minecraft's TooltipFlag (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
