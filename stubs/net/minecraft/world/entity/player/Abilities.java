// Stand-in for Minecraft's Abilities (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild: true in creative. */
    public boolean f_35937_;
}
