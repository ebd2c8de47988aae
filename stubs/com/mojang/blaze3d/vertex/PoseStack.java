// Stand-in for Minecraft's PoseStack (1.20.1), written from the mod's calls; not the game's code.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A stack of poses. The stand-in draws no geometry, so a pose keeps only its scale on each axis
 * (the product of every scale applied since the base pose); translations and rotations are not kept.
 */
public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    /** The arguments of the last scale call, so a caller can see which scale a renderer applied. */
    public float lastScaleX = 1.0F, lastScaleY = 1.0F, lastScaleZ = 1.0F;

    public PoseStack() {
        poses.addLast(new float[] {1.0F, 1.0F, 1.0F});
    }

    /** pushPose: a copy of the current pose goes on top. */
    public void m_85836_() {
        poses.addLast(poses.getLast().clone());
    }

    /** scale(x, y, z) on the current pose. */
    public void m_85841_(float x, float y, float z) {
        float[] pose = poses.getLast();
        pose[0] *= x;
        pose[1] *= y;
        pose[2] *= z;
        lastScaleX = x;
        lastScaleY = y;
        lastScaleZ = z;
    }

    /** popPose: drops the current pose. */
    public void m_85849_() {
        poses.removeLast();
    }

    /** The current pose's scale on x, y and z. */
    public float[] scale() {
        return poses.getLast().clone();
    }

    /** True when only the base pose is left, that is every push has been popped. */
    public boolean clear() {
        return poses.size() == 1;
    }
}
