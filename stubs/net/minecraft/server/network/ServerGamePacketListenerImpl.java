// Stand-in for Minecraft's ServerGamePacketListenerImpl (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9742_ = new Connection(player); }
}
