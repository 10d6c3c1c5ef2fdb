/*
 * Client request, handled on the server, for the overlay library of one cosmetic slot. The handler
 * builds one list entry per library entry for that slot and marks each as unlocked or not from the
 * sender's saved profile. It replies with that list plus the slot's current selection.
 */
package talvetec.bleachreborn.network.messages;

import java.util.List;
import java.util.function.Supplier;

import talvetec.bleachreborn.bleach.CosmeticOverlayData;
import talvetec.bleachreborn.bleach.ExtendedPlayer;
import talvetec.bleachreborn.bleach.ServerShikaiOverlayLibrary;
import talvetec.bleachreborn.network.PacketDispatcher;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public final class ShikaiOverlayRequestMessage {
    private final String slot;

    public ShikaiOverlayRequestMessage() {
        this("shikai");
    }

    public ShikaiOverlayRequestMessage(String slot) {
        // Every constructor ends here, so a slot read from the network goes through validSlot just
        // as a locally built one does.
        this.slot = ServerShikaiOverlayLibrary.validSlot(slot);
    }

    public ShikaiOverlayRequestMessage(FriendlyByteBuf buffer) {
        this(buffer.m_130136_(16));
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.m_130072_(slot, 16);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Requests with no sender player, or from players outside the Shinigami factions, get
            // no reply at all.
            if (player == null || !ExtendedPlayer.get(player).isShinigamiFactions()) return;
            CosmeticOverlayData.Profile profile = CosmeticOverlayData.get(player.f_8924_).profile(player.m_20148_());
            List<ShikaiOverlayListMessage.Entry> entries = ServerShikaiOverlayLibrary.entries(slot)
                    .stream()
                    .map(entry -> new ShikaiOverlayListMessage.Entry(
                            entry.reference(),
                            entry.name(),
                            profile.hasUnlock(slot, entry.reference())
                    ))
                    .toList();
            PacketDispatcher.sendToPlayer(new ShikaiOverlayListMessage(slot, entries, profile.get(slot)), player);
        });
        context.setPacketHandled(true);
        return true;
    }
}
