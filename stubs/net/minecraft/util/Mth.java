// Stand-in for Minecraft's Mth (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.util;

public class Mth {
    public static int m_14045_(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }
}
