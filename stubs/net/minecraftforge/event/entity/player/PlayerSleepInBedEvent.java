// Stand-in for Forge's PlayerSleepInBedEvent (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** Posted on the FORGE bus when a player tries to sleep in a bed. */
public class PlayerSleepInBedEvent extends PlayerEvent {
    public PlayerSleepInBedEvent(Player player) { super(player); }
}
