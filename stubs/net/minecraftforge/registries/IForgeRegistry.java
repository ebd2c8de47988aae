// Stand-in for Forge's IForgeRegistry (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    /** null when nothing is registered under key. */
    V getValue(ResourceLocation key);

    /** null when value is not registered. */
    ResourceLocation getKey(V value);

    Collection<V> getValues();
}
