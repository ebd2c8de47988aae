// Stand-in for Minecraft's MeshDefinition (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.model.geom.builders;

/** A model's parts, under one root part. */
public class MeshDefinition {
    private final PartDefinition root = new PartDefinition();

    /** getRoot */
    public PartDefinition m_171576_() {
        return root;
    }
}
