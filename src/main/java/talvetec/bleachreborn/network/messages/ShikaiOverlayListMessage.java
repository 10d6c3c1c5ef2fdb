/*
 * Carries one slot's overlay entries and the current selection from the server to the client, then
 * opens the library screen there. The buffer constructor reads the fields in exactly the order
 * toBytes writes them: the slot, a var-int count, then reference, name and unlocked for each
 * entry, then the selection. Both constructors keep an unmodifiable copy of the list.
 */
package talvetec.bleachreborn.network.messages;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import talvetec.bleachreborn.screen.GuiShikaiOverlayLibrary;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** The server's overlays for one slot, with this player's unlocks and selection; opens the library. */
public final class ShikaiOverlayListMessage {
    private final String slot;
    private final List<Entry> entries;
    private final String selected;

    public ShikaiOverlayListMessage(String slot, List<Entry> entries, String selected) {
        this.slot = slot;
        // Because the list is copied, changes the caller makes to its own list after construction
        // do not alter what gets sent.
        this.entries = List.copyOf(entries);
        this.selected = selected;
    }

    public ShikaiOverlayListMessage(FriendlyByteBuf buffer) {
        // Same order and limits as toBytes.
        this.slot = buffer.m_130136_(16);
        int count = buffer.m_130242_();
        List<Entry> parsed = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Java evaluates constructor arguments left to right, so reference, name and unlocked
            // are read in the order toBytes wrote them, with caps of 512 and 256 that match the
            // writer.
            parsed.add(new Entry(buffer.m_130136_(512), buffer.m_130136_(256), buffer.readBoolean()));
        }
        this.entries = List.copyOf(parsed);
        // The selection sits after the entries, so it can be read only once all count entries have
        // been consumed; a count that does not match the written one shifts this read.
        this.selected = buffer.m_130136_(512);
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.m_130072_(slot, 16);
        buffer.m_130130_(entries.size());
        for (Entry entry : entries) {
            buffer.m_130072_(entry.reference(), 512);
            buffer.m_130072_(entry.name(), 256);
            buffer.writeBoolean(entry.unlocked());
        }
        buffer.m_130072_(selected, 512);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft minecraft = Minecraft.m_91087_();
            // A library opened from the library (tab or refresh) keeps the first one's parent, so
            // Back leads to where the player came from.
            Screen parent = minecraft.f_91080_ instanceof GuiShikaiOverlayLibrary library
                    ? library.parent() : minecraft.f_91080_;
            minecraft.m_91152_(new GuiShikaiOverlayLibrary(parent, slot, entries, selected));
        }));
        context.setPacketHandled(true);
        return true;
    }

    public record Entry(String reference, String name, boolean unlocked) {
    }
}
