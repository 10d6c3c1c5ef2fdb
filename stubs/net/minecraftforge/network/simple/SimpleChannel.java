// Stand-in for the host (Forge 47): not the real class.
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.*;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.*;

/** Loops back inside one JVM: each message is encoded, decoded, then handled. */
public class SimpleChannel {
    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final Map<Class<?>, Codec<?>> codecs = new ConcurrentHashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        codecs.put(type, new Codec<>(encoder, decoder, handler));
    }

    /** The sender is the integrated server's player with the client player's UUID. */
    public <M> void sendToServer(M message) {
        Minecraft minecraft = Minecraft.m_91087_();
        MinecraftServer server = minecraft == null || minecraft.f_91074_ == null ? null : minecraft.singleplayerServer;
        deliver(message, server == null ? null : server.m_6846_().m_11259_(minecraft.f_91074_.m_20148_()), true);
    }

    /** Handled here when the target is ALL or the client player; other targets are only encoded and decoded. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft minecraft = Minecraft.m_91087_();
        deliver(message, null, target.distributor() == PacketDistributor.ALL
                || minecraft != null && minecraft.f_91074_ != null && target.target() instanceof ServerPlayer player && player.m_20148_().equals(minecraft.f_91074_.m_20148_()));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender, boolean handle) {
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        codec.encoder().accept(message, buffer);
        M decoded = codec.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        if (handle) codec.handler().accept(decoded, () -> context);
    }
}
