// Stand-in for Minecraft's PartDefinition (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

/**
 * A named part of a mesh and its child parts. The stand-in draws no geometry, so a part keeps
 * no cubes, only its children by name.
 */
public class PartDefinition {
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    /** Adds a child under that name, replacing any child of the same name. */
    public PartDefinition addOrReplaceChild(String name) {
        PartDefinition child = new PartDefinition();
        children.put(name, child);
        return child;
    }

    /** getChild: the child of that name, or null. */
    public PartDefinition m_171597_(String name) {
        return children.get(name);
    }

    /** The model part built from this definition and its children. */
    public ModelPart bake() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.bake()));
        return new ModelPart(parts);
    }
}
