// Stand-in for Minecraft's InteractionResult (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL
}
