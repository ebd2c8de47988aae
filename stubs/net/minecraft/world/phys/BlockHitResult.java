// Stand-in for Minecraft's BlockHitResult (1.20.1): the clicked block and face. Not the game's code.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockHitResult(BlockPos pos, Direction direction) {
}
