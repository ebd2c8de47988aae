// Stand-in for Minecraft's Registry (1.20.1): only a type for registry keys here; not the game's code.
package net.minecraft.core;

public interface Registry<T> {
}
