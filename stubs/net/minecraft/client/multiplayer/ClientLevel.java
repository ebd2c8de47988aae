// Stand-in for Minecraft's ClientLevel (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** The client's view of a level: client and server run in one process, so it shares the level's blocks and entities. */
public class ClientLevel extends Level {

    public ClientLevel(Level shown) {
        super(shown, true);
    }

    /** getServer: a client level has none. */
    @Override
    public MinecraftServer m_7654_() {
        return null;
    }
}
