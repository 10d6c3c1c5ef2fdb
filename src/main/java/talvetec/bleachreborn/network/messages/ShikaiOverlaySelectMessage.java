/*
 * Client choice of an overlay for one slot, applied on the server to the sender's saved cosmetic
 * profile. A blank reference resets the slot to default; otherwise the reference must resolve in
 * the server library and be unlocked in the profile before it is stored. Both paths that change
 * the profile mark the data changed for that player and refresh or clear the worn overlay. Every
 * outcome past the sender and faction check is reported to the player in chat.
 */
package talvetec.bleachreborn.network.messages;

import java.util.Locale;
import java.util.Optional;
import java.util.function.Supplier;

import talvetec.bleachreborn.bleach.CosmeticOverlayData;
import talvetec.bleachreborn.bleach.ExtendedPlayer;
import talvetec.bleachreborn.bleach.ServerShikaiOverlayLibrary;
import talvetec.bleachreborn.bleach.types.BleachFaction;
import talvetec.bleachreborn.events.CosmeticOverlayEvents;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public final class ShikaiOverlaySelectMessage {
    private final String slot;
    private final String reference;

    public ShikaiOverlaySelectMessage(String reference) {
        this("shikai", reference);
    }

    public ShikaiOverlaySelectMessage(String slot, String reference) {
        this.slot = ServerShikaiOverlayLibrary.validSlot(slot);
        // A null reference becomes empty, which the handler treats as the reset-to-default
        // request.
        this.reference = reference == null ? "" : reference;
    }

    public ShikaiOverlaySelectMessage(FriendlyByteBuf buffer) {
        this.slot = ServerShikaiOverlayLibrary.validSlot(buffer.m_130136_(16));
        // References may be up to 512 characters, far longer than the 16 allowed for the slot
        // name.
        this.reference = buffer.m_130136_(512);
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.m_130072_(slot, 16);
        buffer.m_130072_(reference, 512);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !ExtendedPlayer.get(player).isShinigamiFactions()) return;
            CosmeticOverlayData data = CosmeticOverlayData.get(player.f_8924_);
            CosmeticOverlayData.Profile profile = data.profile(player.m_20148_());
            // The reset branch comes before the Vizard check, so any Shinigami-faction player can
            // clear a mask slot even without the Vizard class.
            if (reference.isBlank()) {
                profile.set(slot, "");
                CosmeticOverlayEvents.clearNow(player, slot);
                data.changed(player.m_20148_());
                player.m_213846_(Component.m_237113_(displaySlot() + " overlay set to default."));
                return;
            }
            if (slot.equals("mask")
                    && !ExtendedPlayer.get(player).isFaction(BleachFaction.VIZARD)) {
                player.m_213846_(Component.m_237113_("Mask overlays require the Vizard class."));
                return;
            }

            Optional<ServerShikaiOverlayLibrary.Entry> entry = ServerShikaiOverlayLibrary.resolve(slot, reference);
            if (entry.isEmpty() || !profile.hasUnlock(slot, entry.get().reference())) {
                player.m_213846_(Component.m_237113_(
                        "That " + displaySlot() + " overlay is locked or missing from the server library."));
                return;
            }
            // The resolved entry's reference is stored rather than the raw client string, so the
            // profile holds the library's form of the id.
            profile.set(slot, entry.get().reference());
            data.changed(player.m_20148_());
            CosmeticOverlayEvents.refreshNow(player);
            player.m_213846_(Component.m_237113_(
                    "Equipped " + displaySlot() + " overlay: " + entry.get().name()));
        });
        context.setPacketHandled(true);
        return true;
    }

    /**
     * Capitalises only the first character for chat text, so "shikai" becomes "Shikai" and
     * "soul_chest" becomes "Soul_chest".
     */
    private String displaySlot() {
        return slot.substring(0, 1).toUpperCase(Locale.ROOT) + slot.substring(1);
    }
}
