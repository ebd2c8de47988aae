// Stand-in for Minecraft's SoundSource (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL, PLAYERS
}
