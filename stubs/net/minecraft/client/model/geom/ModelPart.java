// Stand-in for Minecraft's ModelPart (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** A baked model part and its children by name; it keeps no cubes, as the stand-in draws no geometry. */
public class ModelPart {
    public final Map<String, ModelPart> children;
    public boolean visible = true;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = children;
    }

    /** The child of that name; fails when there is none, as the game does. */
    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** Renders this part and its children in a pose of their own, when visible. */
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                       float red, float green, float blue, float alpha) {
        if (!visible) return;
        poseStack.m_85836_();
        for (ModelPart child : children.values()) {
            child.render(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }
}
