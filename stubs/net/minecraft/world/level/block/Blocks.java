// Stand-in for Minecraft's Blocks (1.20.1): air, and the plain blocks the example can place. Not the game's code.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Map<String, Block> BY_ID = new LinkedHashMap<>();
    public static final Block AIR = add("air", new Block(BlockBehaviour.Properties.m_284310_().air()));

    static {
        for (String id : new String[]{"stone", "dirt", "grass_block", "oak_planks", "obsidian", "netherrack", "end_stone"})
            add(id, new Block(BlockBehaviour.Properties.m_284310_()));
        add("grass", new Block(BlockBehaviour.Properties.m_284310_().replaceable()));
    }

    private static Block add(String id, Block block) {
        BY_ID.put("minecraft:" + id, block);
        return block;
    }
}
