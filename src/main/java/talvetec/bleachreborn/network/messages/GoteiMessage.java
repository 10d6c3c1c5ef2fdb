/*
 * Carries the full Gotei roster from the server to the client. The buffer constructor builds a
 * fresh GoteiData by reading two strings per division, 1 to DIVISIONS, each capped at 64: the
 * captain first, then the lieutenant, mirroring toBytes. handle installs the result in
 * ClientGoteiData.
 */
package talvetec.bleachreborn.network.messages;

import java.util.function.Supplier;

import talvetec.bleachreborn.bleach.GoteiData;
import talvetec.bleachreborn.cilent.ClientGoteiData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Sends the whole Gotei roster to the client, which replaces its copy with it. */
public final class GoteiMessage {
    private final GoteiData gotei;

    public GoteiMessage(GoteiData gotei) {
        this.gotei = gotei;
    }

    public GoteiMessage(FriendlyByteBuf buffer) {
        this.gotei = new GoteiData();
        // Same order and limits as toBytes.
        for (int i = 1; i <= GoteiData.DIVISIONS; i++) {
            gotei.setCaptainIndex(i, buffer.m_130136_(64));
            gotei.setLieutenantIndex(i, buffer.m_130136_(64));
        }
    }

    public void toBytes(FriendlyByteBuf buffer) {
        for (int i = 1; i <= GoteiData.DIVISIONS; i++) {
            buffer.m_130072_(gotei.getCaptainIndex(i), 64);
            buffer.m_130072_(gotei.getLieutenantIndex(i), 64);
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork moves the swap off the network thread onto the main thread, and DistExecutor
        // keeps the client-only class from running on a server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientGoteiData.set(gotei)));
        context.setPacketHandled(true);
        return true;
    }
}
