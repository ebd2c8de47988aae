// Stand-in for Minecraft's SoundEvent (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
