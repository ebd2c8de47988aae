// Stand-in for Minecraft's Goal (1.20.1): a mob's goal, kept but not run (no AI here). Not the game's code.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
