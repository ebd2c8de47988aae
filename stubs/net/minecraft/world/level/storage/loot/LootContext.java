// Stand-in for Minecraft's LootContext (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot;

import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final RandomSource random;
    private final Map<LootContextParam<?>, Object> params;

    public LootContext(RandomSource random, Map<LootContextParam<?>, Object> params) {
        this.random = random;
        this.params = params;
    }

    public RandomSource m_230907_() { return random; }

    @SuppressWarnings("unchecked")
    public <T> T m_78953_(LootContextParam<T> param) { return (T) params.get(param); }
}
