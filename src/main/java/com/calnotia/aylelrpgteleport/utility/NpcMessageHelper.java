package com.calnotia.aylelrpgteleport.utility;

import com.calnotia.aylelrpgteleport.network.ModMessages;
import com.calnotia.aylelrpgteleport.network.SendNpcMessagePacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;

/**
 * Sends an NPC line to the player's open teleporter dialog: the translation key and its arguments
 * as strings, resolved on the client.
 */
public class NpcMessageHelper {

    public static void send(ServerPlayer player, String key, Object... args) {
        String[] textArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) textArgs[i] = String.valueOf(args[i]);
        ModMessages.INSTANCE.sendTo(new SendNpcMessagePacket(key, textArgs),
                player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }
}
