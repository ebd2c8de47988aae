// Stand-in for Minecraft's MapColor (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.level.material;

public class MapColor {
    /** Some colour; the mod only needs one. */
    public static final MapColor f_283947_ = new MapColor(0x7F3FB2);

    public final int col;

    public MapColor(int col) { this.col = col; }
}
