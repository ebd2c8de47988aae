// Stand-in for Forge's NetworkDirection (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}
