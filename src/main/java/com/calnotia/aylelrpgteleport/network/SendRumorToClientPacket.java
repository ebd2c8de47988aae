/*
 * Delivers a rumor from server to client as an intro translation key plus literal rumor text. On
 * the client the intro is translated, the raw text is appended and a closing » is added. The
 * result is shown only if the teleporter dialog screen is open.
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

public class SendRumorToClientPacket {

    private final String introKey;
    private final String rumorText;

    public SendRumorToClientPacket(String introKey, String rumorText) {
        this.introKey = introKey;
        this.rumorText = rumorText;
    }

    // Encoding
    public static void encode(SendRumorToClientPacket msg, FriendlyByteBuf buf) {
        // The intro key is limited to 128 characters and the rumor text to 512, and decode reads
        // both in the same order with the same limits.
        buf.m_130072_(msg.introKey, 128);
        buf.m_130072_(msg.rumorText, 512);
    }

    public static SendRumorToClientPacket decode(FriendlyByteBuf buf) {
        return new SendRumorToClientPacket(
                buf.m_130136_(128),
                buf.m_130136_(512)
        );
    }

    // Handling
    public static void handle(SendRumorToClientPacket msg, Supplier<NetworkEvent.Context> ctx) {
        var context = ctx.get();
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    String intro = Component.m_237115_(msg.introKey).getString();
                    // Only the intro is translated; the rumor text is shown exactly as the server
                    // sent it, followed by a space and a » mark.
                    String assembled = intro + msg.rumorText + " \u00bb";
                    Minecraft minecraft = Minecraft.m_91087_();
                    Screen currentScreen = minecraft.f_91080_;
                    if (currentScreen instanceof TeleporterMageDialogScreen screen) {
                        screen.displayRumor(assembled);
                    }
                }));
        context.setPacketHandled(true);
    }
}
