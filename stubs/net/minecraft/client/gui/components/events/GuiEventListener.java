// Stand-in for Minecraft's GuiEventListener (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.gui.components.events;

/** Something on a screen that takes mouse and key input and can hold the focus. */
public interface GuiEventListener {
    /** mouseClicked(x, y, button) */
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** keyPressed(keyCode, scanCode, modifiers) */
    default boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** charTyped(character, modifiers) */
    default boolean m_5534_(char codePoint, int modifiers) {
        return false;
    }

    /** setFocused */
    void m_93692_(boolean focused);

    /** isFocused */
    boolean m_93696_();
}
