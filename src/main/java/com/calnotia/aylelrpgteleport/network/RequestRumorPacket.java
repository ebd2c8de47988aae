/*
 * Lets a client ask the server for a rumor for a given NPC key. The server builds the rumor
 * through EffectRumorDisplay and answers only the requesting player with a
 * SendRumorToClientPacket.
 */
package com.calnotia.aylelrpgteleport.network;

import com.calnotia.aylelrpgteleport.effectsitems.EffectRumorDisplay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class RequestRumorPacket {

    private final String npcKey;

    public RequestRumorPacket(String npcKey) {
        this.npcKey = npcKey;
    }

    // Encoding
    public static void encode(RequestRumorPacket msg, FriendlyByteBuf buf) {
        // The key is limited to 64 characters, and decode reads it back with the same limit.
        buf.m_130072_(msg.npcKey, 64);
    }

    public static RequestRumorPacket decode(FriendlyByteBuf buf) {
        return new RequestRumorPacket(buf.m_130136_(64));
    }

    // Handling
    public static void handle(RequestRumorPacket msg, Supplier<NetworkEvent.Context> ctx) {
        var context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            Level level = player.m_9236_();
            if (!(level instanceof ServerLevel serverLevel)) return;

            String[] result = EffectRumorDisplay.getRumorForPlayer(
                    serverLevel, player, msg.npcKey);
            // A null result means there is nothing to show, so no reply is sent. Otherwise element
            // 0 becomes the intro translation key and element 1 the rumor text.
            if (result == null) return;

            ModMessages.INSTANCE.sendTo(
                    new SendRumorToClientPacket(result[0], result[1]),
                    player.f_8906_.f_9742_,
                    NetworkDirection.PLAY_TO_CLIENT
            );
        });
        context.setPacketHandled(true);
    }
}
