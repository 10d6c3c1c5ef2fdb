/*
 * Carries a list of hollow reward entries from the server to the client and, on arrival, opens the
 * reward editor screen with them. Both sides use the same order: a count, then each entry's id,
 * name and reward. Changing one side means changing the other.
 */
package talvetec.bleachreborn.network.messages;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import talvetec.bleachreborn.screen.GuiHollowRewardEditor;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sends the hollow reward list to the client and opens the reward editor.
 */
public final class HollowRewardListMessage {
    private final List<Entry> entries;

    public HollowRewardListMessage(List<Entry> entries) {
        // List.copyOf makes an unmodifiable copy and throws on a null list or null element, so
        // later changes to the caller's list do not reach the message.
        this.entries = List.copyOf(entries);
    }

    public HollowRewardListMessage(FriendlyByteBuf buffer) {
        // Every entry that toBytes wrote is read back
        int count = buffer.m_130242_();
        List<Entry> parsed = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            parsed.add(new Entry(
                    buffer.m_130136_(128),
                    buffer.m_130136_(128),
                    buffer.m_130242_()
            ));
        }
        this.entries = List.copyOf(parsed);
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.m_130130_(entries.size());
        for (Entry entry : entries) {
            buffer.m_130072_(entry.entityId(), 128);
            buffer.m_130072_(entry.name(), 128);
            buffer.m_130130_(entry.reward());
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork moves the work onto the main thread, and the Dist.CLIENT guard keeps the
        // client-only screen code from running on a dedicated server; the screen open at that
        // moment is handed to the editor as its parent.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft minecraft = Minecraft.m_91087_();
            minecraft.m_91152_(new GuiHollowRewardEditor(minecraft.f_91080_, entries));
        }));
        context.setPacketHandled(true);
        return true;
    }

    public record Entry(String entityId, String name, int reward) {
    }
}
