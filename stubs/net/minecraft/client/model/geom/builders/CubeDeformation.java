// Stand-in for Minecraft's CubeDeformation (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.model.geom.builders;

/** How far a cube grows on each axis. */
public class CubeDeformation {
    /** NONE: no growth. */
    public static final CubeDeformation f_171458_ = new CubeDeformation(0.0F);

    public final float growX;
    public final float growY;
    public final float growZ;

    public CubeDeformation(float grow) {
        this.growX = grow;
        this.growY = grow;
        this.growZ = grow;
    }
}
