// Stand-in for Forge's Dist (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
