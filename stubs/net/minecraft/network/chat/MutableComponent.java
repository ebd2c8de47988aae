// Stand-in for Minecraft's MutableComponent (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

import standin.Lang;

/** Literal text or a translation key with arguments, its formats, and appended siblings. */
public class MutableComponent implements Component {
    public final String text;
    public final String key;
    public final Object[] args;
    public final List<ChatFormatting> formats = new ArrayList<>();
    public final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        formats.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting f : formats) m_130940_(f);
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** The last colour given, or null: the game keeps one colour per style. */
    public ChatFormatting getColor() {
        ChatFormatting color = null;
        for (ChatFormatting f : formats) if (f.isColor()) color = f;
        return color;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : Lang.format(key, args));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public String toString() { return getString(); }
}
