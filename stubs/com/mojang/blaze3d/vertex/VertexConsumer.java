// Stand-in for Minecraft's VertexConsumer (1.20.1), written from the mod's calls; not the game's code.
package com.mojang.blaze3d.vertex;

/**
 * Where a model's vertices would go. The stand-in draws no geometry, so it takes none; the mod only
 * passes it from the buffer source to its model.
 */
public interface VertexConsumer {
}
