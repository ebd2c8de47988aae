// Stand-in for Minecraft's Font (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.gui;

/** The text font: every character 6 pixels wide (spacing included), lines 9 pixels high. */
public class Font {
    public final int lineHeight = 9;

    /** width(text) in pixels. */
    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * 6;
    }
}
