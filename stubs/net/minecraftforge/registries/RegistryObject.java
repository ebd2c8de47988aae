// Stand-in for Forge's RegistryObject (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A name in a registry; its value is whatever that registry holds under the name once RegisterEvent has filled it. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;

    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    @SuppressWarnings("unchecked")
    private T value() {
        return (T) RegistryManager.ACTIVE.getRegistry((ResourceKey<Registry<Object>>) registryKey).getValue(name);
    }

    @Override
    public T get() {
        T value = value();
        if (value == null) throw new IllegalStateException("Registry Object not present: " + name);
        return value;
    }

    public boolean isPresent() { return value() != null; }

    public ResourceLocation getId() { return name; }
}
