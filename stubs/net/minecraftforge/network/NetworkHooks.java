// Stand-in for Forge's NetworkHooks (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int containerCounter;

    /**
     * Opens a menu on the server and its screen on the player's client. The extra data written by
     * extraDataWriter is what the client's menu is built from, through the menu type's factory.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        containerCounter = containerCounter % 100 + 1;
        int openContainerId = containerCounter;
        ByteBuf extraData = Unpooled.buffer();
        extraDataWriter.accept(new FriendlyByteBuf(extraData));
        int size = extraData.readableBytes();
        int packetSize = size + (size < 128 ? 1 : size < 16384 ? 2 : 3);
        if (packetSize > 32600)
            throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found " + packetSize + " bytes");
        AbstractContainerMenu menu = containerSupplier.createMenu(openContainerId, player.m_150109_(), player);
        player.containerMenu = menu;

        if (player != standin.Host.clientPlayer()) return; // only the acting player has a client
        MenuType<?> type = menu.getType();
        AbstractContainerMenu clientMenu = type.constructor() instanceof IContainerFactory<?> factory
                ? factory.create(openContainerId, player.m_150109_(), new FriendlyByteBuf(extraData))
                : type.create(openContainerId, player.m_150109_());
        standin.Host.openClientScreen(type, clientMenu, containerSupplier.getDisplayName());
    }
}
