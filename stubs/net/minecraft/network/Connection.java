// Stand-in for Minecraft's Connection (1.20.1): a player's link, naming whom a packet goes to. Not the game's code.
package net.minecraft.network;

import net.minecraft.server.level.ServerPlayer;

public class Connection {
    public final ServerPlayer player;

    public Connection(ServerPlayer player) { this.player = player; }
}
