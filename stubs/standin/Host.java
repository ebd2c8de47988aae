// Part of the stand-in host (not the game's code): what the game and Forge would do around the mod.
// Minimal version from the Forge stand-in's needs; the lead extends it.
package standin;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class Host {
    /** The acting player, the only one with a client; null when nobody has joined. */
    public static ServerPlayer clientPlayer;

    private Host() {}

    public static ServerPlayer clientPlayer() { return clientPlayer; }

    /**
     * On the acting player's client: shows the screen MenuScreens has for type, built from
     * clientMenu, the player's inventory and title, and makes clientMenu the client's open menu.
     */
    public static void openClientScreen(MenuType<?> type, AbstractContainerMenu clientMenu, Component title) {
    }
}
