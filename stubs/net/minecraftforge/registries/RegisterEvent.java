// Stand-in for Forge's RegisterEvent (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/** Posted on each mod bus once per registry, in dependency order; registrations for other registries are ignored. */
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) { this.registryKey = registryKey; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> valueSupplier) {
        if (registryKey.m_135782_().equals(this.registryKey.m_135782_()))
            RegistryManager.ACTIVE.getRegistry(registryKey).register(name, valueSupplier.get());
    }
}
