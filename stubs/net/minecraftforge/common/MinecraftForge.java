// Stand-in for Forge's MinecraftForge (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The FORGE bus: game events (deaths, logins, server start...). */
    public static final IEventBus EVENT_BUS = new EventBus();
}
