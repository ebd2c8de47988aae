// Stand-in for Forge's ForgeRegistry (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Entries in registration order. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public ForgeRegistry(ResourceKey<Registry<V>> key) { this.key = key; }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    /**
     * A repeated name silently replaces the old value here; Forge's registry throws on a different
     * second value unless overrides are allowed.
     */
    @Override
    public void register(ResourceLocation key, V value) { entries.put(key, value); }

    @Override
    public boolean containsKey(ResourceLocation key) { return entries.containsKey(key); }

    @Override
    public V getValue(ResourceLocation key) { return entries.get(key); }

    @Override
    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> entry : entries.entrySet())
            if (entry.getValue() == value) return entry.getKey();
        return null;
    }

    @Override
    public Collection<V> getValues() { return Collections.unmodifiableCollection(entries.values()); }
}
