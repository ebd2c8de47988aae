// Stand-in for Minecraft's ServerPlayer (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    /** teleportTo across levels: the player leaves its level and joins the target. */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (target != m_9236_()) {
            m_9236_().removeEntity(this);
            setLevel(target);
            target.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
    }

    /** closeContainer: the menu closes, and the server tells this player's client to close its screen. */
    @Override
    public void m_6915_() {
        super.m_6915_();
        if (this == standin.Host.clientPlayer()) net.minecraft.client.Minecraft.m_91087_().setScreen(null);
    }
}
