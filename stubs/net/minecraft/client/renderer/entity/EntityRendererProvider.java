// Stand-in for Minecraft's EntityRendererProvider (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

/** Builds the renderer of an entity type. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What a renderer is built with: here, the model layers to bake its model from. */
    class Context {
        /** The layer definitions registered by location; the host fills it from the layer registration. */
        public static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new HashMap<>();

        /** bakeLayer: the model part tree of the layer registered at that location. */
        public ModelPart m_174023_(ModelLayerLocation location) {
            Supplier<LayerDefinition> layer = LAYERS.get(location);
            if (layer == null) throw new IllegalArgumentException("No model for layer " + location);
            return layer.get().bakeRoot();
        }
    }
}
