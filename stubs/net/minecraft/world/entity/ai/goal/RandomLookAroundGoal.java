// Stand-in for Minecraft's RandomLookAroundGoal (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    public RandomLookAroundGoal(Mob mob) {
    }
}
