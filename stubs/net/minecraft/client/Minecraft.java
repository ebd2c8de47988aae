// Stand-in for Minecraft's Minecraft (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/** The client: the open screen, the level and player it shows, its font and entity renderers. */
public class Minecraft {
    /** The window's size in GUI pixels. */
    public static final int WINDOW_WIDTH = 854;
    public static final int WINDOW_HEIGHT = 480;

    private static final Minecraft INSTANCE = new Minecraft();

    /** screen: the open screen, or null. */
    public Screen f_91080_;
    /** level: the level the client shows, or null. */
    public ClientLevel f_91073_;
    public Player player;
    public final Font font = new Font();
    /** The renderer of each entity type, built by the host from the registered providers. */
    public final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new HashMap<>();

    private Minecraft() {
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Opens that screen (null for none), set up for the window's size. */
    public void setScreen(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) screen.init(this, WINDOW_WIDTH, WINDOW_HEIGHT);
    }

    /** The renderer of the entity's type; fails when none was registered. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getEntityRenderer(T entity) {
        EntityRenderer<?> renderer = entityRenderers.get(entity.m_6095_());
        if (renderer == null) throw new IllegalStateException("No renderer for " + EntityType.m_20613_(entity.m_6095_()));
        return (EntityRenderer<? super T>) renderer;
    }
}
