// Stand-in for Minecraft's Screen (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * A screen: its title and size, its widgets, and the one of them that has the focus. Clicks go to
 * the widgets, keys and typed characters to the focused one; Escape closes the screen.
 */
public abstract class Screen implements Renderable {
    private static final int KEY_ESCAPE = 256;

    protected final Component title;
    protected Minecraft minecraft;
    public int width;
    public int height;
    /** font */
    protected Font f_96547_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Sets the screen up for that window size: its widgets are cleared and built again by init. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.f_96547_ = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        renderables.clear();
        focused = null;
        m_7856_();
    }

    /** init: adds the screen's widgets; nothing here. */
    protected void m_7856_() {
    }

    /** addRenderableWidget: the widget is drawn and takes input. */
    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** setFocused(listener): the old one loses the focus, the new one gains it. */
    public void m_7522_(GuiEventListener listener) {
        if (focused != null) focused.m_93692_(false);
        if (listener != null) listener.m_93692_(true);
        focused = listener;
    }

    /** render: the widgets in the order they were added. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground: darkens the whole screen. */
    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, width, height, 0xC0101010);
    }

    /** keyPressed: Escape closes the screen; any other key goes to the focused widget. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    /** charTyped: goes to the focused widget. */
    public boolean m_5534_(char codePoint, int modifiers) {
        return focused != null && focused.m_5534_(codePoint, modifiers);
    }

    /** mouseClicked: the first widget that takes the click gets the focus. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : children) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                return true;
            }
        }
        return false;
    }

    /** onClose: no screen is open any more. */
    public void m_7379_() {
        minecraft.setScreen(null);
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }

    /** resize: set up again for the new size. */
    public void m_6574_(Minecraft minecraft, int width, int height) {
        init(minecraft, width, height);
    }
}
