// Stand-in for Minecraft's ChatFormatting (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN(0x00AA00), DARK_PURPLE(0xAA00AA), GOLD(0xFFAA00), GRAY(0xAAAAAA), BLUE(0x5555FF),
    GREEN(0x55FF55), RED(0xFF5555), WHITE(0xFFFFFF), BOLD(null), ITALIC(null);

    /** The text colour, or null for a format such as BOLD. */
    public final Integer color;

    ChatFormatting(Integer color) { this.color = color; }

    public boolean isColor() { return color != null; }
}
