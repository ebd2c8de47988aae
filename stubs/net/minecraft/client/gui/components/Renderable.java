// Stand-in for Minecraft's Renderable (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

/** Something a screen draws. */
public interface Renderable {
    /** render(graphics, mouseX, mouseY, partialTick) */
    void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
