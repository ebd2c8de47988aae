// Stand-in for Minecraft's EditBox (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * A one-line text field. The cursor stays at the end of the text: typed characters are added there
 * and backspace removes the last one.
 */
public class EditBox implements Renderable, GuiEventListener {
    private static final int KEY_BACKSPACE = 259;

    private final Font font;
    private int x;
    private int y;
    public final int width;
    public final int height;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean canLoseFocus = true;
    private boolean focused;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** setMaxLength: a longer text is cut to it. */
    public void m_94199_(int length) {
        this.maxLength = length;
        if (value.length() > length) value = value.substring(0, length);
    }

    /** setValue: cut to the maximum length. */
    public void m_94144_(String text) {
        this.value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** setCanLoseFocus: whether a click outside the field takes the focus away. */
    public void m_94190_(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    /** setBordered */
    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean m_93696_() {
        return focused;
    }

    /** setX */
    public void m_252865_(int x) {
        this.x = x;
    }

    /** setY */
    public void m_253211_(int y) {
        this.y = y;
    }

    /**
     * A click inside focuses the field and one outside unfocuses it, unless it cannot lose focus.
     * True for a left click inside a focused field.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean inside = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        if (canLoseFocus) m_93692_(inside);
        return focused && inside && button == 0;
    }

    /** Backspace removes the last character of a focused field; other keys are not taken. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!focused) return false;
        if (keyCode == KEY_BACKSPACE) {
            if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
            return true;
        }
        return false;
    }

    /**
     * A focused field takes a printable character (not a control character, DEL or the section
     * sign) and adds it while under the maximum length.
     */
    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!focused) return false;
        if (codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7') return false;
        if (value.length() < maxLength) value = value + codePoint;
        return true;
    }

    /**
     * render: the border (white when focused) and black inside when bordered, the end of the text
     * that fits, and "_" after it for the cursor when focused.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        }
        int textX = bordered ? x + 4 : x;
        int textY = bordered ? y + (height - 8) / 2 : y;
        int innerWidth = bordered ? width - 8 : width;
        String shown = value;
        while (font.m_92895_(shown) > innerWidth) shown = shown.substring(1);
        int end = textX;
        if (!shown.isEmpty()) end = graphics.m_280056_(font, shown, textX, textY, 0xE0E0E0, true) - 1;
        if (focused) graphics.m_280056_(font, "_", end, textY, 0xE0E0E0, true);
    }
}
