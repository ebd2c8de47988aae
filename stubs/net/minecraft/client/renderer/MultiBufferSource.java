// Stand-in for Minecraft's MultiBufferSource (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.resources.ResourceLocation;

/**
 * Hands out the buffer a model draws into. The game asks by render type, a texture plus drawing
 * state; the stand-in asks by the texture alone.
 */
public interface MultiBufferSource {
    VertexConsumer getBuffer(ResourceLocation texture);
}
