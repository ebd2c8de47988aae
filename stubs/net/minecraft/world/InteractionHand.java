// Stand-in for Minecraft's InteractionHand (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
