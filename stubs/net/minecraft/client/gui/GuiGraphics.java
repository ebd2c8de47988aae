// Stand-in for Minecraft's GuiGraphics (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws a screen into an image: filled rectangles and text in a plain monospaced font. Every string
 * drawn is also kept, in order, and every texture an entity render asks for.
 */
public class GuiGraphics {
    public final BufferedImage image;
    public final List<String> strings = new ArrayList<>();
    public final List<ResourceLocation> textures = new ArrayList<>();
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource bufferSource = texture -> {
        String path = "assets/" + texture.m_135827_() + "/" + texture.getPath();
        if (GuiGraphics.class.getClassLoader().getResource(path) == null) {
            throw new IllegalStateException("Missing texture " + texture + " (" + path + ")");
        }
        textures.add(texture);
        return new VertexConsumer() {};
    };

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        // The frame starts black; the world behind a screen is not drawn.
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, width, height);
        g.setComposite(AlphaComposite.SrcOver);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public PoseStack pose() {
        return pose;
    }

    /** The buffers entity renders draw into; a texture that is not a resource fails. */
    public MultiBufferSource bufferSource() {
        return bufferSource;
    }

    /** fill(x1, y1, x2, y2, argb): the rectangle between the two corners, blended over what is there. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * drawString(font, text, x, y, color, shadow): the text with its top left at x, y; the shadow is
     * the same text a quarter as bright, one pixel down and right. Returns the x after the text.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        // As the game does: a colour without alpha is drawn opaque.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        strings.add(text);
        if (dropShadow) {
            g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            g.drawString(text, x + 1, y + 1 + 8);
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + 8);
        return x + font.m_92895_(text) + (dropShadow ? 1 : 0);
    }

    /** drawCenteredString(font, text, centreX, y, color), with a shadow. */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }
}
