// Stand-in for Forge's IEventBus (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    /** Returns true when the event was canceled. */
    boolean post(Event event);
}
