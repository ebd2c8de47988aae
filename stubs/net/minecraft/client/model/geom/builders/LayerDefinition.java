// Stand-in for Minecraft's LayerDefinition (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** A mesh and the size of the texture it is mapped on. */
public class LayerDefinition {
    public final MeshDefinition mesh;
    public final int texWidth;
    public final int texHeight;

    private LayerDefinition(MeshDefinition mesh, int texWidth, int texHeight) {
        this.mesh = mesh;
        this.texWidth = texWidth;
        this.texHeight = texHeight;
    }

    /** create(mesh, textureWidth, textureHeight) */
    public static LayerDefinition m_171565_(MeshDefinition mesh, int texWidth, int texHeight) {
        return new LayerDefinition(mesh, texWidth, texHeight);
    }

    /** The model part tree built from the mesh's root. */
    public ModelPart bakeRoot() {
        return mesh.m_171576_().bake();
    }
}
