// Stand-in for Minecraft's BaseEntityBlock (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
    protected BaseEntityBlock(Properties properties) { super(properties); }

    @Override
    public RenderShape m_7514_(net.minecraft.world.level.block.state.BlockState state) { return RenderShape.INVISIBLE; }
}
