// Stand-in for Minecraft's Component (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.network.chat;

public interface Component {
    /** The text as the game shows it: translation keys resolved from the lang files, arguments filled. */
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent m_237119_() { return m_237113_(""); }
}
