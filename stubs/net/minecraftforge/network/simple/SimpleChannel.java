// Stand-in for Forge's SimpleChannel (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
// A message is written to bytes (its index as one byte, then its encoder), read back by its
// decoder on the other side and handed to its handler; no socket in between.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    public final ResourceLocation name;
    /** Each side offers its version; the other side's predicate decides whether it accepts it. */
    public final String networkProtocolVersion;
    public final Predicate<String> clientAcceptedVersions;
    public final Predicate<String> serverAcceptedVersions;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String networkProtocolVersion, Predicate<String> clientAcceptedVersions,
                         Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.networkProtocolVersion = networkProtocolVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Invalid discriminator " + index);
        Message<M> message = new Message<>(index, encoder, decoder, messageConsumer);
        byClass.put(messageType, message);
        byIndex.put(index, message);
    }

    /** From the acting player's client to the server: the handler's sender is that player. */
    public <M> void sendToServer(M message) {
        ByteBuf bytes = encode(message);
        receive(bytes, standin.Host.clientPlayer());
    }

    /** To the client at the other end of the connection; only the acting player has a client. */
    public <M> void sendTo(M message, Connection manager, NetworkDirection direction) {
        ByteBuf bytes = encode(message);
        ServerPlayer client = standin.Host.clientPlayer();
        if (direction != NetworkDirection.PLAY_TO_CLIENT || client == null || client.f_8906_.f_9742_ != manager) return;
        receive(bytes, null);
    }

    @SuppressWarnings("unchecked")
    private <M> ByteBuf encode(M msg) {
        Message<M> message = (Message<M>) byClass.get(msg.getClass());
        if (message == null) throw new IllegalArgumentException("Invalid message " + msg.getClass().getName());
        ByteBuf bytes = Unpooled.buffer();
        bytes.writeByte(message.index());
        message.encoder().accept(msg, new FriendlyByteBuf(bytes));
        return bytes;
    }

    @SuppressWarnings("unchecked")
    private void receive(ByteBuf bytes, ServerPlayer sender) {
        int index = bytes.readUnsignedByte();
        Message<Object> message = (Message<Object>) byIndex.get(index);
        if (message == null) throw new IllegalStateException("Received invalid discriminator byte " + index + " on channel " + name);
        Object msg = message.decoder().apply(new FriendlyByteBuf(bytes));
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        message.consumer().accept(msg, () -> context);
    }
}
