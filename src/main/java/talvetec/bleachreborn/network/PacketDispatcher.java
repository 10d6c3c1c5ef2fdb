/*
 * Owns the mod's single network channel and the send helpers the rest of the code uses. A peer is
 * accepted only when both sides report the same protocol string. register must run once before any
 * send, so that every message class has an id and a codec. The three send methods pick the
 * direction: to the server, to one player, or to every connected client.
 */
package talvetec.bleachreborn.network;

import talvetec.bleachreborn.network.messages.GoteiMessage;
import talvetec.bleachreborn.network.messages.HollowRewardListMessage;
import talvetec.bleachreborn.network.messages.ShikaiOverlayListMessage;
import talvetec.bleachreborn.network.messages.ShikaiOverlayRequestMessage;
import talvetec.bleachreborn.network.messages.ShikaiOverlaySelectMessage;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class PacketDispatcher {
    /**
     * Both accept predicates compare against this string, so changing it makes builds with
     * different values refuse each other's connections.
     */
    private static final String VERSION = "1";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("bleachreborn", "main"), () -> VERSION, VERSION::equals, VERSION::equals);

    private PacketDispatcher() {}

    public static void register() {
        // Ids are handed out in call order, 0 to 4, so both sides must register the same messages
        // in the same order. Inserting a message in the middle shifts every later id.
        int id = 0;
        CHANNEL.registerMessage(id++, GoteiMessage.class, GoteiMessage::toBytes, GoteiMessage::new, GoteiMessage::handle);
        CHANNEL.registerMessage(id++, HollowRewardListMessage.class, HollowRewardListMessage::toBytes,
                HollowRewardListMessage::new, HollowRewardListMessage::handle);
        CHANNEL.registerMessage(id++, ShikaiOverlayListMessage.class, ShikaiOverlayListMessage::toBytes,
                ShikaiOverlayListMessage::new, ShikaiOverlayListMessage::handle);
        CHANNEL.registerMessage(id++, ShikaiOverlayRequestMessage.class, ShikaiOverlayRequestMessage::toBytes,
                ShikaiOverlayRequestMessage::new, ShikaiOverlayRequestMessage::handle);
        CHANNEL.registerMessage(id, ShikaiOverlaySelectMessage.class, ShikaiOverlaySelectMessage::toBytes,
                ShikaiOverlaySelectMessage::new, ShikaiOverlaySelectMessage::handle);
    }

    public static void sendToServer(Object message) {
        CHANNEL.sendToServer(message);
    }

    public static void sendToPlayer(Object message, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static void sendToAllClients(Object message) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), message);
    }
}
