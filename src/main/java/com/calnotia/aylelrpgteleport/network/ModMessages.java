/*
 * Creates the mod's single network channel and registers six packet types on it, each with its
 * encoder, decoder and handler. The ID of each type comes from the order of the calls, so both
 * sides must register the same types in the same order for messages to match.
 */
package com.calnotia.aylelrpgteleport.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {

    /**
     * Both version checks accept the other side only when it reports exactly this string, so sides
     * with a different value here are refused.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            ResourceLocation.m_135820_("aylelrpgteleport:main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    /**
     * Counter handed out in call order, so the six types get IDs 0 to 5. Reordering or inserting a
     * registration shifts the IDs of every later type.
     */
    private static int packetId = 0;

    public static void register() {
        INSTANCE.registerMessage(
                packetId++,
                SaveTeleporterSetupPacket.class,
                SaveTeleporterSetupPacket::encode,
                SaveTeleporterSetupPacket::decode,
                SaveTeleporterSetupPacket::handle
        );
        INSTANCE.registerMessage(
                packetId++,
                TeleportPlayerPacket.class,
                TeleportPlayerPacket::encode,
                TeleportPlayerPacket::decode,
                TeleportPlayerPacket::handle
        );
        INSTANCE.registerMessage(
                packetId++,
                ClaimPaymentPacket.class,
                ClaimPaymentPacket::encode,
                ClaimPaymentPacket::decode,
                ClaimPaymentPacket::handle
        );
        INSTANCE.registerMessage(
                packetId++,
                RequestRumorPacket.class,
                RequestRumorPacket::encode,
                RequestRumorPacket::decode,
                RequestRumorPacket::handle
        );
        INSTANCE.registerMessage(
                packetId++,
                SendRumorToClientPacket.class,
                SendRumorToClientPacket::encode,
                SendRumorToClientPacket::decode,
                SendRumorToClientPacket::handle
        );
        INSTANCE.registerMessage(
                packetId++,
                SendNpcMessagePacket.class,
                SendNpcMessagePacket::encode,
                SendNpcMessagePacket::decode,
                SendNpcMessagePacket::handle
        );
    }
}
