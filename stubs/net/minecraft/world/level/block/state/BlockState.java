// Stand-in for Minecraft's BlockState (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block m_60734_() { return block; }

    public boolean m_60713_(Block other) { return block == other; }

    public boolean m_60795_() { return block.properties.isAir; }

    public boolean m_247087_() { return block.properties.replaceable; }
}
