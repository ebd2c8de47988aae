// Stand-in for Minecraft's LootContextParams (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public class LootContextParams {
    public static final LootContextParam<Entity> f_81455_ = new LootContextParam<>("this_entity");
    public static final LootContextParam<DamageSource> f_81457_ = new LootContextParam<>("damage_source");
    public static final LootContextParam<BlockState> f_81461_ = new LootContextParam<>("block_state");
}
