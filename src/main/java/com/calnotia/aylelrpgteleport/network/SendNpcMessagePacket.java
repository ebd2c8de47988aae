/*
 * Carries a translation key and its text arguments from server to client so that an NPC line
 * appears in the open teleporter dialog. The client translates the key locally, fills in the
 * arguments and passes the text to TeleporterMageDialogScreen. If any other screen or no screen is
 * open, the message is dropped.
 */
package com.calnotia.aylelrpgteleport.network;

import com.calnotia.aylelrpgteleport.gui.TeleporterMageDialogScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SendNpcMessagePacket {

    private final String translationKey;
    /**
     * Arguments are kept as strings and later passed to the translation as format arguments; the
     * one-argument constructor uses an empty array.
     */
    private final String[] args;

    public SendNpcMessagePacket(String translationKey) {
        this.translationKey = translationKey;
        this.args = new String[0];
    }

    public SendNpcMessagePacket(String translationKey, String[] args) {
        this.translationKey = translationKey;
        this.args = args;
    }

    // Encoding
    public static void encode(SendNpcMessagePacket msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.translationKey, 256);
        // The argument count is written ahead of the arguments so decode can size its array. The
        // key and each argument are limited to 256 characters.
        buf.writeInt(msg.args.length);
        for (String arg : msg.args) {
            buf.m_130072_(arg, 256);
        }
    }

    public static SendNpcMessagePacket decode(FriendlyByteBuf buf) {
        String key = buf.m_130136_(256);
        int argCount = buf.readInt();
        String[] args = new String[argCount];
        for (int i = 0; i < argCount; i++) {
            args[i] = buf.m_130136_(256);
        }
        return new SendNpcMessagePacket(key, args);
    }

    // Handling
    public static void handle(SendNpcMessagePacket msg, Supplier<NetworkEvent.Context> ctx) {
        var context = ctx.get();
        // The client-only screen code runs only on the client distribution, through DistExecutor.
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    Minecraft minecraft = Minecraft.m_91087_();
                    Screen currentScreen = minecraft.f_91080_;
                    if (currentScreen instanceof TeleporterMageDialogScreen screen) {
                        String message;
                        // With no arguments the key is translated on its own; otherwise the
                        // strings fill the translation's placeholders in array order.
                        if (msg.args.length == 0) {
                            message = Component.m_237115_(msg.translationKey).getString();
                        } else {
                            message = Component.m_237110_(msg.translationKey, (Object[]) msg.args).getString();
                        }
                        screen.displayNpcMessage(message);
                    }
                }));
        context.setPacketHandled(true);
    }
}
